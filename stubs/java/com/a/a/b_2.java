// Stands in for the animation library's Animator.AnimatorListener under its shortened name.
package com.a.a;

/** b: the animation starts; a: it ends. */
public interface b_2 {
    void a(a_2 animator);

    void b(a_2 animator);
}
