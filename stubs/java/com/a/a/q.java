// Stands in for the animation library's ObjectAnimator under its shortened name.
package com.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/** Animates one float property of an object ("translationX", "scaleY", ...) through the values. */
public final class q extends a_2 {
    private final ObjectAnimator animator;

    private q(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static q a(Object target, String property, float[] values) {
        return new q(ObjectAnimator.ofFloat(target, property, values));
    }

    @Override
    Animator animator() {
        return animator;
    }

    @Override
    public q b(long duration) {
        super.b(duration);
        return this;
    }
}
