package com.pelnevex.book;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * When the view of a newly started child has slid in over the old ones, the old views leave the
 * group's container.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    private final AbstractActivityGroup group;

    AnimationEndListener(AbstractActivityGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewGroup container = group.container;
        if (container != null) {
            while (container.getChildCount() > 1) {
                container.removeViewAt(0);
            }
        }
    }
}
