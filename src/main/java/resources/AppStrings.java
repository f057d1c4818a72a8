package resources;

import com.garmin.android.apps.motorize.R;

/**
 * String resource ids used by the application class.
 */
public abstract class AppStrings {
    public static final int GPX_AUTHORITY_SUFFIX = R.string.GPX_AUTHORITY_SUFFIX;
    public static final int SHARE_CHOOSER_TITLE = R.string.SHARE_CHOOSER_TITLE;
}
