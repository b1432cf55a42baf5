package com.pelnevex.book.common.view;

import android.view.animation.Animation;

/**
 * Ends an AnimateProgressBar's animation: the bar keeps the progress it reached, not the
 * transformation.
 */
final class ProgressAnimationListener implements Animation.AnimationListener {
    final AnimateProgressBar bar;

    ProgressAnimationListener(AnimateProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
