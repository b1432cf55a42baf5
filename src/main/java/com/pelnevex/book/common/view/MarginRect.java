package com.pelnevex.book.common.view;

/**
 * Four margins or paddings, in pixels.
 */
public final class MarginRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public MarginRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
