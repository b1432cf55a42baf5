/*
 * Runs ViewUtils.decodeBitmap for a path and size on its own thread. When a bitmap comes back, it
 * sends it to the handler as message 1 with the bitmap in obj, the form ImageSetHandler reads; a
 * null result sends nothing.
 */
package com.pelnevex.book.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapLoadThread extends Thread {
    BitmapLoadThread(String path, int width, int height, Handler handler) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Bitmap bitmap = ViewUtils.decodeBitmap(path, width, height);
        if (bitmap != null) {
            Message msg = handler.obtainMessage(1, bitmap);
            handler.sendMessage(msg);
        }
    }

    private final String path;
    private final int width, height;
    private final Handler handler;
}
