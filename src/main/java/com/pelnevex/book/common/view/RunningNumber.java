package com.pelnevex.book.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that counts up to its new value when something is added to it.
 */
public class RunningNumber extends TextView {
    private ValueAnimator animator;

    public RunningNumber(Context context) {
        super(context);
    }

    public RunningNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts from start up to start + gain. */
    public void startRunning(int gain, long start) {
        startNumberAnimation(gain, start);
    }

    public void startNumberAnimation(long gain, final long start) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.min(1500L, Math.max(300L, Math.abs(gain) * 30L)));
        final long end = start + gain;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setText(String.valueOf(start + Math.round((end - start) * f)));
            }
        });
        setText(String.valueOf(start));
        animator.start();
    }
}
