/*
 * Overrides onKeyPreIme, which receives keys before the input method, to report a back-key release
 * to the listener set through setHandleDismissingKeyboard. It always returns the superclass
 * result, so the event goes on and the keyboard still closes as usual.
 */
package com.fenriro.b55.ui.elements;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that tells its listener when the back key closes the keyboard, which a plain EditText
 * doesn't report.
 */
public class FenriroEditText extends AppCompatEditText {

    private HandleDismissingKeyboard mHandleDismissingKeyboard;

    public FenriroEditText(Context context) {
        super(context);
    }

    public FenriroEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenriroEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHandleDismissingKeyboard(HandleDismissingKeyboard handleDismissingKeyboard) {
        mHandleDismissingKeyboard = handleDismissingKeyboard;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking ACTION_UP gives one callback per back press instead of two (down and up). With
        // no listener set, the key is only passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mHandleDismissingKeyboard != null) {
            mHandleDismissingKeyboard.dismissKeyboard();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface HandleDismissingKeyboard {
        void dismissKeyboard();
    }
}
