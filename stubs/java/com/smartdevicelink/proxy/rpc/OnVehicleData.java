// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.ComponentVolumeStatus;

/**
 * Holds only VIN, speed, fuel level and fuel state, while the library's OnVehicleData carries many
 * more vehicle items.
 */
public class OnVehicleData extends RPCNotification {
    private String vin;
    private Double speed;
    private Double fuelLevel;
    private ComponentVolumeStatus fuelLevelState;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(Double fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public ComponentVolumeStatus getFuelLevelState() {
        return fuelLevelState;
    }

    public void setFuelLevelState(ComponentVolumeStatus fuelLevelState) {
        this.fuelLevelState = fuelLevelState;
    }

    public OnVehicleData() {
        super(FunctionID.ON_VEHICLE_DATA);
    }
}
