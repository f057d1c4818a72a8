// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.proxy.rpc.listeners;

public abstract class OnMultipleRequestListener extends OnRPCResponseListener {
    public abstract void onUpdate(int remainingRequests);

    public abstract void onFinished();
}
