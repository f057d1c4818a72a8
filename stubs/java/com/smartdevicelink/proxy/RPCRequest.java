// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.rpc.listeners.OnRPCResponseListener;

/**
 * Unlike the library's RPCRequest, this stub keeps no correlation ID.
 */
public abstract class RPCRequest extends RPCMessage {
    private OnRPCResponseListener onRPCResponseListener;

    protected RPCRequest(FunctionID functionID) {
        super(functionID);
    }

    public void setOnRPCResponseListener(OnRPCResponseListener listener) {
        onRPCResponseListener = listener;
    }

    public OnRPCResponseListener getOnRPCResponseListener() {
        return onRPCResponseListener;
    }
}
