// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCRequest;

public class Show extends RPCRequest {
    private String mainField1;

    public Show() {
        super(FunctionID.SHOW);
    }

    public void setMainField1(String mainField1) {
        this.mainField1 = mainField1;
    }
}
