/*
 * Inflates the activity layout and looks up its one required view. Callers then get the root and
 * the InvisibleEditText as typed fields instead of repeating findViewById.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garmin.android.apps.garminnavi.widget.InvisibleEditText;
import com.garmin.android.apps.motorize.R;

/**
 * View binding for layout/activity.xml, written by hand in the form the view binding generator
 * gives.
 */
public final class ActivityBinding {
    private final RelativeLayout rootView;

    public final InvisibleEditText inputText;

    private ActivityBinding(RelativeLayout rootView, InvisibleEditText inputText) {
        this.rootView = rootView;
        this.inputText = inputText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the layout params set on the XML root are dropped until the
        // caller attaches the view.
        return bind(inflater.inflate(R.layout.activity, null, false));
    }

    public static ActivityBinding bind(View rootView) {
        InvisibleEditText inputText = rootView.findViewById(R.id.input_text);
        // A layout without input_text fails here, with the resource name in the message, rather
        // than later on first use.
        if (inputText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.input_text));
        }
        // The cast requires the layout root to be a RelativeLayout; any other root throws
        // ClassCastException.
        return new ActivityBinding((RelativeLayout) rootView, inputText);
    }
}
