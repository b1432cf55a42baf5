/*
 * Moves an AnimateProgressBar's progress from a start value to an end value, setting the bar's
 * progress on every animation frame.
 */
package com.pelnevex.book.common.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressAnimation extends Animation {

    final AnimateProgressBar owner;
    
    private int from;

    private int to;

    public ProgressAnimation(AnimateProgressBar bar, int from, int to) {
        owner = bar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        final float value = (to - from) * interpolatedTime;
        // Rounding happens before from is added. For example, from 20 to 80 at time 0.5 gives
        // round(30) + 20 = 50.
        final int progress = Math.round(value) + from;
        owner.setProgress(progress);
    }

}
