package com.pelnevex.book.common;

/**
 * The size of an image, in pixels.
 */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
