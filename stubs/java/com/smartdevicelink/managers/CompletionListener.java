// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers;

public interface CompletionListener {
    void onComplete(boolean success);
}
