/*
 * Finds which of the location and phone-state permissions are not yet granted and asks for just
 * those. Either way control returns to LaunchActivity.checkPermissions. It runs at once when
 * nothing is missing. Otherwise it runs after the system dialog, provided the activity forwards
 * its result to onRequestPermissionsResult.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmin.android.apps.garminnavi.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions startup needs; LaunchActivity.checkPermissions then tells the user about
 * any that stay denied, or goes on with the startup.
 */
public final class PermissionHelper {
    /**
     * Tags this helper's request, so results for other request codes are ignored.
     */
    private static final int REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    private PermissionHelper() {
    }

    public static void requestPermissions(LaunchActivity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing to ask, the system dialog is skipped and checkPermissions runs now.
        if (missing.isEmpty()) {
            activity.checkPermissions();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // grantResults is not read; the outcome reaches the activity only through its
        // checkPermissions call.
        if (requestCode == REQUEST_CODE && activity instanceof LaunchActivity) {
            ((LaunchActivity) activity).checkPermissions();
        }
    }
}
