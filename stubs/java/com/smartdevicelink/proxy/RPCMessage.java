// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy;

import com.smartdevicelink.protocol.enums.FunctionID;

public abstract class RPCMessage {
    private final FunctionID functionID;

    protected RPCMessage(FunctionID functionID) {
        this.functionID = functionID;
    }

    public FunctionID getFunctionID() {
        return functionID;
    }
}
