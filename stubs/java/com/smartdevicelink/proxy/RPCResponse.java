// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.rpc.enums.Result;

public class RPCResponse extends RPCMessage {
    private final Result resultCode;

    public RPCResponse(FunctionID functionID, Result resultCode) {
        super(functionID);
        this.resultCode = resultCode;
    }

    public Result getResultCode() {
        return resultCode;
    }

    /**
     * Derived from the result code; the library stores success separately.
     */
    public Boolean getSuccess() {
        return resultCode == Result.SUCCESS;
    }
}
