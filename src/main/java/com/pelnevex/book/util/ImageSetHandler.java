/*
 * Sets the image view's bitmap from msg.obj for any message. obj must be a Bitmap or null or the
 * cast throws, as the message from BitmapLoadThread provides.
 */
package com.pelnevex.book.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageSetHandler extends Handler {
    ImageSetHandler(ImageView view) {
        this.imageView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        imageView.setImageBitmap((Bitmap) msg.obj);
    }

    private final ImageView imageView;
}
