// Stands in for the animation library's AnimatorSet under its shortened name.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

/** Plays its animations together. */
public final class d extends a_2 {
    private final AnimatorSet set = new AnimatorSet();

    public void a(a_2... animations) {
        Animator[] items = new Animator[animations.length];
        for (int i = 0; i < animations.length; i++) {
            items[i] = animations[i].animator();
        }
        set.playTogether(items);
    }

    @Override
    Animator animator() {
        return set;
    }

    @Override
    public d b(long duration) {
        super.b(duration);
        return this;
    }
}
