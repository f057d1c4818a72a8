// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;

public class SubscribeButton extends RPCRequest {
    private ButtonName buttonName;

    public SubscribeButton() {
        super(FunctionID.SUBSCRIBE_BUTTON);
    }

    public void setButtonName(ButtonName buttonName) {
        this.buttonName = buttonName;
    }
}
