/*
 * Static helpers for window chrome and the soft keyboard. They hide the status and navigation
 * bars, dismiss the keyboard, and read the real display size and the navigation bar's presence and
 * height from framework resources. getRealSize uses the application context from
 * NavigationApplication, so it needs no Activity.
 */
package keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garmin.android.gal.app.NavigationApplication;

/**
 * Screen sizes, the system bars and the soft keyboard, for the phone screen and the head-unit
 * display.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Immersive full screen: status and navigation bars hidden until swiped in. */
    public static void configureWindow(Window window) {
        // The LAYOUT_ flags lay content out as if the bars were gone, so it does not shift when
        // they are swiped in. IMMERSIVE_STICKY hides them again on its own after a swipe.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideSystemUi(Activity activity) {
        configureWindow(activity.getWindow());
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for the hide request.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The whole display, system bars included. */
    public static Point getRealSize() {
        Point size = new Point();
        // getRealSize includes the system bars that getSize leaves out.
        windowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the framework lacks this resource; the answer is then false.
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // The height is in pixels, and 0 when the framework lacks the resource.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static WindowManager windowManager() {
        return (WindowManager) NavigationApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
