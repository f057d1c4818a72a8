/*
 * An EditText that passes keyboard input to native code through GarminOsKeyboardUtils. Each IME
 * commit is read back from the editor, sent to native, and then the field is cleared, so the field
 * is left empty after each commit. Every text change sends the current text with 8 as the third
 * argument, or an empty string with 0. Editor actions flush the text, send the action id, and hide
 * the keyboard. composingText is a separate Java-side record that decides whether editor actions
 * are handled, and setGarminOsString can overwrite it. A Back key release is reported as message
 * 1005 to an optional Handler.
 */
package com.garmin.android.apps.garminnavi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garmin.android.gal.jni.GarminOsKeyboardUtils;

public class InvisibleEditText extends EditText implements TextWatcher {

    private static final String tag = InvisibleEditText.class.getSimpleName();
    /**
     * Used only to decide whether editor actions are handled: onTextChanged appends to it,
     * deleteLastChar trims it, and setGarminOsString replaces it.
     */
    private String composingText;

    private Handler messageHandler = null;
    /**
     * Replaced each time the IME opens a connection; it is null until then, which clearInput and
     * onTextChanged check for.
     */
    private ComposingInputConnection inputConnection;

    public InvisibleEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.composingText = "";
        setupEditorActions();
    }

    public InvisibleEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.composingText = "";
        setupEditorActions();
    }

    private void setupEditorActions() {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // With nothing recorded in composingText, every action is consumed without
                // reaching native code or hiding the keyboard.
                if (composingText.length() == 0) {
                    return true;
                }

                Log.d(tag, String.format("onEditorAction : actionId = %d", actionId));
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_NONE:
                    case EditorInfo.IME_ACTION_PREVIOUS:
                    case EditorInfo.IME_ACTION_SEND:
                        // Order matters: pending text reaches native first, then an empty string
                        // that carries the action id, then the keyboard closes.
                        sendComposingText();
                        GarminOsKeyboardUtils.sendInputToNative("", 0, actionId);
                        hideKeyboard();
                        return true;
                }
                // Action ids not listed, such as IME_ACTION_UNSPECIFIED, return false so default
                // handling applies.
                return false;
            }
        });
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * TextWatcher interface
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void clearInput() {
        if (inputConnection != null) {
            // Finishes any active IME composition through the wrapper before the text is cleared.
            inputConnection.finishComposingText();
        }
        this.setText("");
    }

    public void deleteLastChar() {
        // Drops one trailing character, so "abc" becomes "ab"; an empty string stays empty.
        if (composingText.length() > 0) {
            composingText = composingText.substring(0, composingText.length() -1);
        }
    }

    public void sendComposingText() {
        // Asks the IME connection for a monitored snapshot of the whole editor text, with size
        // hints of 10 lines and 500 characters.
        ExtractedTextRequest request = new ExtractedTextRequest();
        request.token = 0;
        request.flags = InputConnection.GET_EXTRACTED_TEXT_MONITOR;
        request.hintMaxLines = 10;
        request.hintMaxChars = 500;
        ExtractedText extracted = inputConnection.getExtractedText(request, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
        // Empty text sends nothing; otherwise the full text goes to native with 0 as the third
        // argument.
        if (extracted.text.toString().length() > 0) {
            GarminOsKeyboardUtils.sendInputToNative(extracted.text.toString(), 0, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection target = super.onCreateInputConnection(editorInfo);

        // The wrapper is stored so the other methods can query the editor text and end composition
        // through the same connection.
        inputConnection = new ComposingInputConnection(target, true, this);
        return inputConnection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log.d(tag, "onKeyPreIme: keycode: " + keyCode + " event: " + event.getAction());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the release of Back is reported, once per press, and it is dropped when no
            // handler is set; the key still goes to super so the IME can react.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Message msg = new Message();
                msg.what = 1005;

                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        Log.d(tag, "onTextChanged : text = " + text + ": is handler null = " + (messageHandler == null) );
        ExtractedTextRequest request = new ExtractedTextRequest();
        request.token = 0;
        request.flags = InputConnection.GET_EXTRACTED_TEXT_MONITOR;
        request.hintMaxLines = 10;
        request.hintMaxChars = 500;
        // Before the IME connects nothing is sent to native, but composingText still grows.
        if (inputConnection != null) {
            ExtractedText extracted = inputConnection.getExtractedText(request, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
            if (extracted.text.toString().length() > 0) {
                // Non-empty text goes with 8 and empty text as "" with 0, so native code also
                // learns when the field is emptied, as happens after each commit.
                GarminOsKeyboardUtils.sendInputToNative(extracted.text.toString(), 0, 8);
            } else {
                GarminOsKeyboardUtils.sendInputToNative("", 0, 0);
            }
        }
        // Appends the full current text rather than just the change; typing "a" and then "ab"
        // leaves "aab".
        composingText += text.toString();
    }

    public void setGarminOsString(String str) {
        composingText = str;
    }

    public void setMessageHandler(Handler handler) {
        messageHandler = handler;
    }


    private class ComposingInputConnection extends InputConnectionWrapper {
        private EditText editText;

        public ComposingInputConnection(InputConnection target, boolean mutable, EditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The editor commits first, so the extracted text already holds the new characters;
            // the result is returned unchanged.
            boolean result = super.commitText(text, newCursorPosition);
            ExtractedTextRequest request = new ExtractedTextRequest();
            request.token = 0;
            request.flags = InputConnection.GET_EXTRACTED_TEXT_MONITOR;
            request.hintMaxLines = 10;
            request.hintMaxChars = 500;
            ExtractedText extracted = getExtractedText(request, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
            if (extracted.text.toString().length() > 0) {
                Log.d(tag, "commitText = " + extracted.text.toString());
                GarminOsKeyboardUtils.sendInputToNative(extracted.text.toString(), 0, 0);
            }

            // Clearing the field here fires onTextChanged, which then sends an empty string with 0
            // to native.
            editText.setText("");

            return result;
        }

        @Override
        public boolean finishComposingText() {
            return super.finishComposingText();
        }
    }
}
