/*
 * Drives DebugSettingsActivity's preference list by row clicks under Robolectric, in one long
 * scenario. The debug switch gates the Wi-Fi mode row, and turning Wi-Fi on asks for a head-unit
 * address that is saved and shown as the summary. Wi-Fi and offline modes exclude each other, the
 * save-logs row starts LogRecorder, and the hide row disables the activity's component and
 * finishes it.
 */
package com.garmin.android.apps.garminnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garmin.android.apps.motorize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.LogRecorder;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {
    @Test
    public void debugModesHeadUnitAddressLogsAndHide() {
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        // Draining the main looper lets the preference fragment attach and lay out its list before
        // any row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        CheckBoxPreference wifi = (CheckBoxPreference) fragment.findPreference(activity.getString(R.string.PREF_KEY_DEBUG_MODE_WIFI));
        CheckBoxPreference offline = (CheckBoxPreference) fragment.findPreference(activity.getString(R.string.PREF_KEY_DEBUG_MODE_OFFLINE));
        // rows: debug switch, debug mode category, Wi-Fi, offline, save logs, hide
        shadowOf(list).performItemClick(2);
        assertFalse(wifi.isChecked()); // the category is off until the debug switch is on
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        assertTrue(wifi.isChecked());

        // Checking Wi-Fi opens an address dialog whose view is an EditText; its positive button
        // stores the text under the head-unit IP key.
        AlertDialog ipDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ipDialog).getView()).setText("127.0.0.1");
        ipDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("127.0.0.1", prefs.getString(activity.getString(R.string.PREF_KEY_EDIT_HU_WIFI_IP), null));
        assertEquals("127.0.0.1", wifi.getSummary().toString());

        shadowOf(list).performItemClick(2); // Wi-Fi mode off again
        assertFalse(wifi.isChecked());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(list).performItemClick(2);
        // After this click and a cancel of the latest dialog, Wi-Fi is still checked, so
        // cancelling does not undo the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(wifi.isChecked());

        // Turning offline mode on unchecks Wi-Fi mode, so the two are not on together.
        shadowOf(list).performItemClick(3);
        assertTrue(offline.isChecked());
        assertFalse(wifi.isChecked());

        shadowOf(list).performItemClick(4);
        assertTrue(LogRecorder.getInstance().isRecording());

        // The hide row disables this activity's own component and finishes the screen.
        shadowOf(list).performItemClick(5);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, DebugSettingsActivity.class)));
        assertTrue(activity.isFinishing());
    }
}
