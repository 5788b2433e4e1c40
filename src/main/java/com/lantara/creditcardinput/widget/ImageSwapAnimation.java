/*
 * A 300 ms view animation that flips an image in place. The scale runs from 1 down to 0 and back
 * to 1 about the view's centre. The new drawable is set when the image is flat, so the change
 * itself is never seen.
 */
package com.lantara.creditcardinput.widget;

import android.support.annotation.DrawableRes;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Folds the image away, shows the new drawable at the halfway point and unfolds it again:
 * horizontally, or vertically when asked.
 */
public class ImageSwapAnimation extends Animation {
    private final ImageView imageView;
    private final int imageResource;
    private final boolean vertical;
    /**
     * Set at the midpoint and never cleared, so each instance swaps the image a single time.
     */
    private boolean swapped;

    public ImageSwapAnimation(ImageView imageView, @DrawableRes int imageResource, boolean vertical) {
        this.imageView = imageView;
        this.imageResource = imageResource;
        this.vertical = vertical;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Uses >= because frames rarely land exactly on 0.5.
        if (interpolatedTime >= 0.5f && !swapped) {
            swapped = true;
            imageView.setImageResource(imageResource);
        }
        // |1 - 2t| is 1 at t = 0, 0.5 at t = 0.25, 0 at t = 0.5 and 1 again at t = 1.
        float scale = Math.abs(1 - 2 * interpolatedTime);
        // Read on every frame, so the pivot stays centred even if the view's size changes
        // meanwhile.
        float centerX = imageView.getWidth() / 2f;
        float centerY = imageView.getHeight() / 2f;
        if (vertical) {
            t.getMatrix().setScale(1, scale, centerX, centerY);
        } else {
            t.getMatrix().setScale(scale, 1, centerX, centerY);
        }
    }
}
