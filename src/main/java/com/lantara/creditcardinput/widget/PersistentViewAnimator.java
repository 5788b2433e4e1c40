/*
 * A ViewAnimator that switches to a given child with animations the caller chooses and keeps the
 * shown index across saved state. The saved state is a Bundle wrapping the parent's own state, so
 * saving and restoring must stay paired through these two overrides.
 */
package com.lantara.creditcardinput.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that keeps the shown child across saved instance state.
 */
public class PersistentViewAnimator extends ViewAnimator {
    private static final String STATE_SUPER = "super";
    private static final String STATE_DISPLAYED_CHILD = "displayedChild";

    public PersistentViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateTo(View child, Animation in, Animation out) {
        int index = indexOfChild(child);
        // Nothing happens when the child is already shown, so no animation plays and the
        // animations set before are kept.
        if (index != getDisplayedChild()) {
            setInAnimation(in);
            setOutAnimation(out);
            setDisplayedChild(index);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putInt(STATE_DISPLAYED_CHILD, getDisplayedChild());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState always returns a Bundle.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        // Animations are cleared first so the restored child appears at once rather than animating
        // in.
        setInAnimation(null);
        setOutAnimation(null);
        setDisplayedChild(bundle.getInt(STATE_DISPLAYED_CHILD));
    }
}
