/*
 * Hosts a debug settings screen: the activity only swaps in a nested preference fragment, which
 * inflates the preference XML, looks its entries up by string-resource keys and registers itself
 * as their change and click listener. Flipping the debug switch enables or disables the debug-mode
 * category. Checking the Wi-Fi or offline box unchecks the other, and several of these changes
 * stop the SDL service. An IP typed into a dialog is saved to default shared preferences and shown
 * as the Wi-Fi box's summary, while the hide entry turns debug settings off through DeviceSettings
 * and closes the activity.
 */
package com.garmin.android.apps.garminnavi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.garmin.android.apps.garminnavi.sdl.GarminSdlService;
import com.garmin.android.apps.motorize.R;

import app.util.DeviceSettings;
import app.util.LogRecorder;

public class DebugSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new DebugSettingsFragment()).commit();
    }

    /**
     * All fields stay null until onCreate has run, so the listener callbacks depend on onCreate
     * having looked up every preference first.
     */
    public static class DebugSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
        PreferenceCategory debugModeCategory;
        SwitchPreference debugSwitch;
        CheckBoxPreference wifiModeCheckBox;
        CheckBoxPreference offlineModeCheckBox;
        Preference hideDebugPreference;
        SwitchPreference saveLogsSwitch;

        /**
         * Default shared preferences, set in onCreate. The IP dialog writes the address here under
         * the same key onCreate reads it from.
         */
        SharedPreferences prefs;

        /**
         * The dialog cannot be dismissed by back or outside taps, so it only ends through OK or
         * Cancel. Both of these stop the SDL service. The field is prefilled from the Wi-Fi box's
         * summary, which onCreate set from the stored address.
         */
        private void showIpAddressDialog() {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(R.string.dialog_title_enter_ip);
            dialogBuilder.setCancelable(false);

            final EditText ipInput = new EditText(getActivity());
            ipInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The key listener only limits which characters can be typed; the text is stored
            // exactly as entered, with no check of its format.
            ipInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            ipInput.setHint(R.string.dialog_title_enter_ip);
            ipInput.setText(wifiModeCheckBox.getSummary());
            dialogBuilder.setView(ipInput);

            dialogBuilder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wifiModeCheckBox.setSummary(ipInput.getText().toString());
                            // apply writes in the background; because the key matches the one read
                            // in onCreate, the next time the screen opens it shows this value.
                            prefs.edit().putString(getString(R.string.PREF_KEY_EDIT_HU_WIFI_IP), ipInput.getText().toString()).apply();
                            stopSdlService();
                        } });
            dialogBuilder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopSdlService();
                        }
                    });

            Dialog dialog = dialogBuilder.create();
            // The keyboard is asked to appear together with the dialog, so the user can type the
            // address straight away.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            ipInput.requestFocus();

            dialog.show();
        }

        /**
         * Stops GarminSdlService through an explicit intent; if the service is not running,
         * stopService just returns false.
         */
        private void stopSdlService(){
            //Stop service
            Intent serviceIntent = new Intent(getContext(), GarminSdlService.class);
            getActivity().stopService(serviceIntent);
        }

        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_headers);

            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            //load all PreferenceItem
            debugModeCategory = (PreferenceCategory)findPreference(getString(R.string.PREF_KEY_TITLE_DEBUG_MODE));
            // Each key must exist in pref_headers with the type it is cast to; otherwise onCreate
            // fails here or at the listener registration below.
            debugSwitch = (SwitchPreference)findPreference(getString(R.string.PREF_KEY_DEBUG_SWITCH));
            wifiModeCheckBox = (CheckBoxPreference)findPreference(getString(R.string.PREF_KEY_DEBUG_MODE_WIFI));
            offlineModeCheckBox = (CheckBoxPreference)findPreference(getString(R.string.PREF_KEY_DEBUG_MODE_OFFLINE));
            hideDebugPreference = findPreference(getString(R.string.PREF_KEY_HIDE_DEBUG_SETTINGS));
            saveLogsSwitch = (SwitchPreference)findPreference(getString(R.string.PREF_KEY_ENABLE_SAVE_LOGS));


            debugSwitch.setOnPreferenceChangeListener(this);
            wifiModeCheckBox.setOnPreferenceChangeListener(this);
            offlineModeCheckBox.setOnPreferenceChangeListener(this);
            saveLogsSwitch.setOnPreferenceChangeListener(this);

            hideDebugPreference.setOnPreferenceClickListener(this);

            // The change listener only fires on user edits, so the category's enabled state is
            // synced to the persisted switch value each time the fragment is created.
            debugModeCategory.setEnabled(debugSwitch.isChecked());
            // The fallback is used only while no address has been saved through the dialog.
            String ipv4Addr = prefs.getString(getString(R.string.PREF_KEY_EDIT_HU_WIFI_IP), "192.168.0.1");
            wifiModeCheckBox.setSummary(ipv4Addr);
        }

        /**
         * Dispatches on object identity with the fields from onCreate. Returning true lets the
         * preference persist newValue, and any preference not matched returns false, so its change
         * is rejected.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            //if it is debug switch, based on true or false to set debug mode enable or disable
            if (preference == debugSwitch) {
                // Switch and check box preferences deliver their new state as a Boolean, so this
                // unboxing cast holds for all four branches.
                boolean result = (boolean)newValue;
                debugModeCategory.setEnabled(result);
                stopSdlService();
                return true;
            }else if (preference == wifiModeCheckBox) {
                boolean result = (boolean)newValue;
                showIpAddressDialog();
                if(result){
                    //set offlineModeCheckBox is unselected
                    offlineModeCheckBox.setChecked(false);
                }
                return true;
            }else if (preference == offlineModeCheckBox) {
                boolean result = (boolean)newValue;
                if(result){
                    //set wifiModeCheckBox is unselected
                    wifiModeCheckBox.setChecked(false);
                    stopSdlService();
                }
                return true;
            }else if (preference == saveLogsSwitch) {
                boolean result = (boolean)newValue;
                LogRecorder logRecorder = LogRecorder.getInstance();
                // Recording starts only when the switch is turned on and no recording is active.
                if(result && (!logRecorder.isRecording())){
                    logRecorder.startRecording();
                }else{
                    logRecorder.stopRecording();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Clears the debug-settings flag and closes the activity; returning false leaves
            // default click handling in place.
            if (preference == hideDebugPreference){
                DeviceSettings.setDebugSettingsEnabled(getContext(), false);
                getActivity().finish();
            }
            return false;
        }

    }
}
