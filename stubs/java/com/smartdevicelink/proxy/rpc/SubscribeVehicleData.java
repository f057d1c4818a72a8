// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCRequest;

public class SubscribeVehicleData extends RPCRequest {
    /**
     * These flags are only stored, with no getters, unlike the library.
     */
    private Boolean speed, fuelLevel, fuelLevelState;

    public SubscribeVehicleData() {
        super(FunctionID.SUBSCRIBE_VEHICLE_DATA);
    }

    public void setSpeed(Boolean speed) {
        this.speed = speed;
    }

    public void setFuelLevel(Boolean fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public void setFuelLevelState(Boolean fuelLevelState) {
        this.fuelLevelState = fuelLevelState;
    }
}
