// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.protocol.enums.FunctionID;
import com.smartdevicelink.proxy.RPCRequest;

public class GetVehicleData extends RPCRequest {
    private Boolean vin, speed, fuelLevel, fuelLevelState;

    public GetVehicleData() {
        super(FunctionID.GET_VEHICLE_DATA);
    }

    public void setVin(Boolean vin) {
        this.vin = vin;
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

    /** Builds the head unit's answer, carrying only the items asked for. */
    public GetVehicleDataResponse answer(OnVehicleData vehicle) {
        GetVehicleDataResponse response = new GetVehicleDataResponse();
        // A flag copies its item only when it is true; null or false leaves that item null. The
        // library's GetVehicleData has no such method.
        response.setVin(Boolean.TRUE.equals(vin) ? vehicle.getVin() : null);
        response.setSpeed(Boolean.TRUE.equals(speed) ? vehicle.getSpeed() : null);
        response.setFuelLevel(Boolean.TRUE.equals(fuelLevel) ? vehicle.getFuelLevel() : null);
        response.setFuelLevelState(Boolean.TRUE.equals(fuelLevelState) ? vehicle.getFuelLevelState() : null);
        return response;
    }
}
