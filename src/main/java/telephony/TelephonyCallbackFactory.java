package telephony;

import android.telephony.TelephonyCallback;

/**
 * Hands a call-state callback to TelephonyManager.registerTelephonyCallback (API 31 and later).
 */
public final class TelephonyCallbackFactory {
    private TelephonyCallbackFactory() {
    }

    public static <T extends TelephonyCallback & TelephonyCallback.CallStateListener> TelephonyCallback toTelephonyCallback(T callback) {
        return callback;
    }
}
