/*
 * Two paths lead to the same notifyDeleteKey: onKeyDown for hardware key events and a wrapped
 * input connection for soft keyboards. Listeners therefore hear backspace from either source, and
 * always before the edit is applied. The shake is built once per view and replayed on each
 * onError. Subclasses such as CreditCardNumberEditText inherit both behaviours.
 */
package com.lantara.creditcardinput.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.lantara.creditcardinput.validation.OnErrorListener;
import com.lantara.creditcardinput.validation.ShakeAnimationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that shakes on error and tells its listeners about backspace before the text
 * changes, so that backspace on an empty field can be seen as such.
 */
public class CreditCardEditText extends EditText implements OnErrorListener {
    private final List<OnDeleteKeyListener> deleteKeyListeners = new ArrayList<>();
    private final Animation shakeAnimation;

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp offset is converted to pixels with the display density, for example 16 px at
        // density 2, so the shake has the same physical size on every screen.
        shakeAnimation = new TranslateAnimation(0, 8 * getResources().getDisplayMetrics().density, 0, 0);
        shakeAnimation.setDuration(400);
        // CycleInterpolator(3) swings the offset back and forth three times within the 400 ms and
        // ends at zero, so the field settles where it started.
        shakeAnimation.setInterpolator(new CycleInterpolator(3));
        shakeAnimation.setAnimationListener(new ShakeAnimationListener(this));
    }

    public void addOnDeleteKeyListener(OnDeleteKeyListener listener) {
        // Listeners are kept in the order they were added and are never removed; adding the same
        // one twice notifies it twice.
        deleteKeyListeners.add(listener);
    }

    private void notifyDeleteKey() {
        for (OnDeleteKeyListener listener : deleteKeyListeners) {
            listener.onDeleteKey(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            notifyDeleteKey();
        }
        // Listeners are told whether or not the super call then consumes the key, and the key is
        // never swallowed here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // A view with no editable connection gets none, rather than a wrapper around null.
        if (connection == null) {
            return null;
        }
        // Soft keyboards delete through the input connection instead of sending a key event.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a single-character backward delete counts as backspace; deleting a
                // selection or a forward delete notifies no one.
                if (beforeLength == 1 && afterLength == 0) {
                    notifyDeleteKey();
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    @Override
    public void onError() {
        // startAnimation restarts the shake from its beginning even if it is still running.
        startAnimation(shakeAnimation);
    }

    public interface OnDeleteKeyListener {
        void onDeleteKey(EditText editText);
    }
}
