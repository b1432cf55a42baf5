package com.pelnevex.book.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One entry of a swipe menu: its width, background and icon (the delete ones by default).
 */
public class SwipeMenuEntry {
    private final Context context;
    private int width;
    private Drawable background;
    private Drawable icon;

    public SwipeMenuEntry(Context context) {
        this.context = context;
    }

    /** The red background of a delete entry. */
    public void initBackground() {
        background = new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25));
    }

    /** The delete icon. */
    public void initIcon() {
        icon = context.getResources().getDrawable(android.R.drawable.ic_menu_delete);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIcon() {
        return icon;
    }
}
