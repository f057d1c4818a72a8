// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy;

import com.smartdevicelink.protocol.enums.FunctionID;

public abstract class RPCNotification extends RPCMessage {
    protected RPCNotification(FunctionID functionID) {
        super(functionID);
    }
}
