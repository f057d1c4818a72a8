/*
 * Inflates the launch layout and finds its progress bar once, so the launch screen gets the root
 * and the ProgressBar as typed fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garmin.android.apps.motorize.R;

/**
 * View binding for layout/launch.xml, written by hand in the form the view binding generator
 * gives.
 */
public final class LaunchBinding {
    private final RelativeLayout rootView;

    public final ProgressBar loadingView;

    private LaunchBinding(RelativeLayout rootView, ProgressBar loadingView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LaunchBinding inflate(LayoutInflater inflater) {
        // With a null parent, the XML root's layout params are not applied until the root is
        // attached somewhere.
        return bind(inflater.inflate(R.layout.launch, null, false));
    }

    public static LaunchBinding bind(View rootView) {
        ProgressBar loadingView = rootView.findViewById(R.id.loading_view);
        // A layout missing loading_view fails at bind time, and the message names the missing
        // resource.
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.loading_view));
        }
        // Throws ClassCastException if the layout root is not a RelativeLayout.
        return new LaunchBinding((RelativeLayout) rootView, loadingView);
    }
}
