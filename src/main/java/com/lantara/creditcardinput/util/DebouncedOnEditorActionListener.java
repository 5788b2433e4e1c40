/*
 * Passes an editor action to doOnEditorAction only while the shared static Debouncer.enabled flag
 * is set; it clears the flag, posts Debouncer.resetRunnable to the view, and returns false for
 * actions arriving while the flag is cleared.
 */
package com.lantara.creditcardinput.util;

import android.view.KeyEvent;
import android.widget.TextView;

public abstract class DebouncedOnEditorActionListener implements TextView.OnEditorActionListener{
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(Debouncer.enabled){
            Debouncer.enabled = false;
            v.post(Debouncer.resetRunnable);
            return doOnEditorAction(v, actionId, event);
        }
        return false;
    }

    public abstract boolean doOnEditorAction(TextView v, int actionId, KeyEvent event);
}
