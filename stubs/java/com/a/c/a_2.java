// Stands in for the animation library's ViewHelper under its shortened name.
package com.a.c;

import android.view.View;

/** a: sets a view's pivot x; b: its pivot y. */
public final class a_2 {
    private a_2() {
    }

    public static void a(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void b(View view, float pivotY) {
        view.setPivotY(pivotY);
    }
}
