package com.pelnevex.book.common.widget.slidingmenu;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer of a SlidingMenu that holds the content and slides aside to show a menu.
 */
public class CustomViewAbove extends FrameLayout {
    public CustomViewAbove(Context context) {
        super(context);
    }
}
