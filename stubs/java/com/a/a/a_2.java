// Stands in for the animation library's Animator under its shortened name; runs on android.animation.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An animation: a() starts it, e() jumps to its end, b(ms) sets its length, a(listener) adds a listener. */
public abstract class a_2 {
    abstract Animator animator();

    public void a() {
        animator().start();
    }

    public void e() {
        animator().end();
    }

    public a_2 b(long duration) {
        animator().setDuration(duration);
        return this;
    }

    public void a(final b_2 listener) {
        animator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a_2.this);
            }
        });
    }
}
