// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.ButtonPressMode;

/**
 * Unlike the library's OnButtonPress, this stub carries no custom button ID.
 */
public class OnButtonPress extends RPCNotification {
    private ButtonName buttonName;
    private ButtonPressMode buttonPressMode;

    public OnButtonPress() {
        super(FunctionID.ON_BUTTON_PRESS);
    }

    public ButtonName getButtonName() {
        return buttonName;
    }

    public void setButtonName(ButtonName buttonName) {
        this.buttonName = buttonName;
    }

    public ButtonPressMode getButtonPressMode() {
        return buttonPressMode;
    }

    public void setButtonPressMode(ButtonPressMode buttonPressMode) {
        this.buttonPressMode = buttonPressMode;
    }
}
