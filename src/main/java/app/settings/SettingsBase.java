/*
 * Reads typed settings from one of two SharedPreferences files chosen by scope, falling back to
 * XML defaults and then a fixed default. BaseSetting.read picks the file and the defaults object
 * for its scope and hands both, with its key and default value, to its reader. Every preferences
 * object returned here carries one shared listener that turns each change into a string and
 * forwards it with its key to GalService. Both scopes share one SettingsDefaults instance, created
 * on first use.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.SparseArray;

import com.garmin.android.gal.objs.GarminServiceException;

import resources.ResourceIds;
import service.GalService;

import java.util.HashSet;
import java.util.WeakHashMap;

public abstract class SettingsBase {
    /**
     * Profile-scoped settings live in the "ProfileSettings" file; system-scoped ones in
     * "OutdoorSettings".
     */
    protected static SharedPreferences getProfilePreferences(Context context) {
        return listened(context.getSharedPreferences("ProfileSettings", Context.MODE_PRIVATE));
    }

    // Registering again is a no-op, so every read may pass through here.
    private static SharedPreferences listened(SharedPreferences preferences) {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        return preferences;
    }

    /**
     * Created on the first getSystemDefaults call and then shared by both scopes.
     */
    protected static SettingsDefaults defaults = null;
    protected static SparseArray settingsCache = new SparseArray();
    protected static final WeakHashMap contextCache = new WeakHashMap();

    public static final StringSetting currentLocaleSetting = new StringSetting(SettingScope.SYSTEM, "CurrentLocaleSetting", "");
    // Reads the changed value as whichever type it is stored as and forwards its string form.
    private static final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String value = null;
            // Tries each stored type in turn and stops at the first getter that does not throw;
            // e.g. an int 5 makes getString throw, then getInt gives "5". A removed key yields the
            // getString default "".
            while (value == null) {
                // Each getter throws ClassCastException when the stored value has another type.
                try {
                    value = sharedPreferences.getString(key, "");
                    if (value != null) {
                        break;
                    }
                } catch (ClassCastException e) {
                }
                try {
                    value = Integer.valueOf(sharedPreferences.getInt(key, 0)).toString();
                    if (value != null) {
                        break;
                    }
                } catch (ClassCastException e) {
                }
                try {
                    value = Boolean.valueOf(sharedPreferences.getBoolean(key, false)).toString();
                    if (value != null) {
                        break;
                    }
                } catch (ClassCastException e) {
                }
                try {
                    value = Float.valueOf(sharedPreferences.getFloat(key, 0.0f)).toString();
                    if (value != null) {
                        break;
                    }
                } catch (ClassCastException e) {
                }
                try {
                    value = Long.valueOf(sharedPreferences.getLong(key, 0)).toString();
                    if (value != null) {
                        break;
                    }
                } catch (ClassCastException e) {
                }
                try {
                    // A string set is forwarded in its collection form, e.g. "[a, b]".
                    value = sharedPreferences.getStringSet(key, new HashSet()).toString();
                } catch (ClassCastException e) {
                }
            }
            try {
                // Failures from the service call are ignored, so a change that cannot be forwarded
                // is simply dropped.
                GalService.getInstance().setValue(key, value);
            } catch (RemoteException | GarminServiceException e) {
            }
        }
    };
    protected static final Object defaultsLock = new Object();
    protected static final Object preferencesLock = new Object();

    protected static SettingsDefaults getSystemDefaults(Context context) {
        if (defaults == null) {
            // Constructing the defaults starts their background XML load, so a later read may
            // block until it finishes.
            defaults = new SettingsDefaults(context, ResourceIds.SETTINGS_DEFAULTS);
        }
        return defaults;
    }

    // The profile settings take their defaults from the same XML as the system ones.
    protected static SettingsDefaults getProfileDefaults(Context context) {
        return getSystemDefaults(context);
    }

    protected static SharedPreferences getSystemPreferences(Context context) {
        return listened(context.getSharedPreferences("OutdoorSettings", Context.MODE_PRIVATE));
    }

    /**
     * Supplies the same default value on every read.
     */
    protected static class ValueHolder extends ValueProvider {
        Object value;

        public ValueHolder(Object value) {
            this.value = value;
        }

        @Override
        public Object get() {
            return value;
        }
    }

    /**
     * Source of a setting's fallback value, asked again on every read.
     */
    protected static abstract class ValueProvider {
        public abstract Object get();
    }

    public static class StringSetting extends BaseSetting {
        public StringSetting(SettingScope settingScope, String key, String defaultValue) {
            // Combines the key with a fixed default and a string reader, so read returns a String
            // or whatever the fallback chain gives.
            super(settingScope, key, new ValueHolder(defaultValue), new StringReader());
        }
    }

    protected static class StringReader extends SettingReader {
        @Override
        public Object read(SharedPreferences sharedPreferences, SettingsDefaults settingsDefaults, String key, Object defaultValue) {
            // The cast requires the provider's value to be a String or null; another type throws
            // ClassCastException here.
            return this.readString(sharedPreferences, settingsDefaults, key, (String) defaultValue);
        }

        // Falls back to the XML defaults, then to the given value.
        public String readString(SharedPreferences preferences, SettingsDefaults settingsDefaults, String key, String defaultValue) {
            // The XML default is computed before getString runs. Every read therefore waits for
            // the XML load, even when the key is stored. Precedence is stored value, then XML
            // default, then defaultValue.
            return preferences.getString(key, settingsDefaults.getString(key, defaultValue));
        }
    }

    /**
     * Turns a preferences file, its XML defaults, a key and a fallback into a value; one reader
     * type exists per value type.
     */
    protected static abstract class SettingReader {
        public abstract Object read(SharedPreferences sharedPreferences, SettingsDefaults settingsDefaults, String key, Object defaultValue);
    }

    /**
     * Chooses both the preferences file and the defaults object for a setting.
     */
    protected enum SettingScope {
        SYSTEM,
        PROFILE
    }

    /**
     * Couples a key with its scope, default and reader; fields are set only by the constructor.
     */
    public static abstract class BaseSetting {
        protected ValueProvider defaultValue;
        protected String key;
        protected SettingReader reader;
        protected SettingScope scope;

        public BaseSetting(SettingScope settingScope, String key, ValueProvider valueProvider, SettingReader settingReader) {
            scope = settingScope;
            this.key = key;
            defaultValue = valueProvider;
            reader = settingReader;
        }

        public Object read(Context context) {
            // Looks up the preferences and defaults on every call, so each read also goes through
            // listener registration and may block on the XML load.
            return this.reader.read(getPreferences(context), getDefaults(context), this.key, this.defaultValue.get());
        }

        protected SharedPreferences getPreferences(Context context) {
            // Any scope other than SYSTEM, i.e. PROFILE, reads the profile file.
            if (scope.equals(SettingScope.SYSTEM)) {
                return SettingsBase.getSystemPreferences(context);
            }
            return SettingsBase.getProfilePreferences(context);
        }

        protected SettingsDefaults getDefaults(Context context) {
            if (scope.equals(SettingScope.SYSTEM)) {
                return SettingsBase.getSystemDefaults(context);
            }
            return SettingsBase.getProfileDefaults(context);
        }
    }
}
