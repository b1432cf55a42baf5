package com.pelnevex.book.common;

/**
 * The sizes of drawable resources.
 */
public final class DrawableSizes {
    private DrawableSizes() {
    }

    public static ImageSize getSize(int resId) {
        ScreenSize size = BitmapUtils.getDrawableSize(resId);
        return new ImageSize(size.width, size.height);
    }
}
