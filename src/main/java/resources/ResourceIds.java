/*
 * Holds two integer resource identifiers, assigned once in the static initializer.
 */
package resources;

import com.garmin.android.apps.motorize.R;

public abstract class ResourceIds {
    public static final int icon_id;
    public static final int SETTINGS_DEFAULTS;

    static {
        icon_id = 2131230940;
        SETTINGS_DEFAULTS = R.xml.settings_defaults;
    }
}
