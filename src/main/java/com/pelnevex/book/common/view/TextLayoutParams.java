/*
 * LinearLayout params carrying tab gravity, text size and text style, which default to TOP, 14 and
 * NORMAL.
 */
package com.pelnevex.book.common.view;

import android.widget.LinearLayout;

public final class TextLayoutParams extends LinearLayout.LayoutParams {

    public TabPosition gravity;

    public int textSize;

    public TextStyle style;

    public TextLayoutParams() {
        super(TabGroup.tabLayoutParams());
        gravity = TabPosition.TOP;
        textSize = 14;
        style = TextStyle.NORMAL;
    }

    public TextLayoutParams(byte marker) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The byte argument is ignored.
        super(-1, -2);
        gravity = TabPosition.TOP;
        textSize = 14;
        style = TextStyle.NORMAL;
    }
}
