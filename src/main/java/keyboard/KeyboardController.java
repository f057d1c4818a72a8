package keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes, from the height the keyboard takes
 * off the window of the given view. Opening is told only after the app asked for the keyboard
 * (setKeyboardVisible(true)), so other shrinking of the window is not taken for it.
 */
public final class KeyboardController implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onSoftKeyboardOpen(int height);

        void onSoftKeyboardClosed();
    }

    private final View view;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean keyboardWanted;
    private boolean keyboardOpen;

    public KeyboardController(View view) {
        this.view = view;
    }

    public void register(KeyboardListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(KeyboardListener listener) {
        listeners.remove(listener);
    }

    public void onResume() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void onPause() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setKeyboardVisible(boolean visible) {
        keyboardWanted = visible;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = view.getRootView().getHeight();
        int height = rootHeight - visible.bottom;
        // A keyboard takes more than an eighth of the window; system bars take less.
        boolean open = height > rootHeight / 8;
        if (open && keyboardWanted && !keyboardOpen) {
            keyboardOpen = true;
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpen(height);
            }
        } else if (!open && keyboardOpen) {
            keyboardOpen = false;
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
