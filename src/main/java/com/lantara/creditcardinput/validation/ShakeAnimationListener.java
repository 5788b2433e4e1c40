/*
 * Gives a TextView error feedback for the length of an animation: on start it calls
 * ViewUtils.vibrate and switches text and hint colors to the error selector, and on end it puts
 * back the colors captured in the constructor unless restoreColorOnEnd was false, in which case
 * the caller must call restoreOriginalTextColor itself.
 */
package com.lantara.creditcardinput.validation;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lantara.creditcardinput.R;
import com.lantara.creditcardinput.util.ViewUtils;

public class ShakeAnimationListener implements Animation.AnimationListener {
    private final ColorStateList originalTextColors;
    private final ColorStateList originalHintColors;
    private final boolean restoreColorOnEnd;
    private final TextView textView;

    public ShakeAnimationListener(final TextView textView) {
        this(textView, true);
    }

    public ShakeAnimationListener(final TextView textView, final boolean restoreColorOnEnd) {
        this.textView = textView;
        this.restoreColorOnEnd = restoreColorOnEnd;
        // Captured once here, so colors the view gets after construction are overwritten by any
        // later restore.
        this.originalTextColors = textView.getTextColors();
        this.originalHintColors = textView.getHintTextColors();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ViewUtils.vibrate(textView.getContext());
        textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.selector_error_text));
        textView.setHintTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.selector_error_text));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (restoreColorOnEnd) {
            restoreOriginalTextColor();
        }
    }

    public void restoreOriginalTextColor() {
        textView.setTextColor(originalTextColors);
        textView.setHintTextColor(originalHintColors);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
