// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;

public class OnHMIStatus extends RPCNotification {
    private HMILevel hmiLevel;
    private boolean firstRun;

    public OnHMIStatus() {
        super(FunctionID.ON_HMI_STATUS);
    }

    public HMILevel getHmiLevel() {
        return hmiLevel;
    }

    public void setHmiLevel(HMILevel hmiLevel) {
        this.hmiLevel = hmiLevel;
    }

    /**
     * Unset, this gives false here, because the field is a primitive, while the library returns
     * null.
     */
    public Boolean getFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }
}
