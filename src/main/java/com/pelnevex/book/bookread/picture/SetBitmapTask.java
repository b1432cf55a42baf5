/*
 * Captures a view, a bitmap and two flags so that a later run applies them with
 * setImageBitmapResetBase. This lets the call be deferred to whatever executes this Runnable.
 */
package com.pelnevex.book.bookread.picture;

import android.graphics.Bitmap;

final class SetBitmapTask implements Runnable {
    
    final ImageViewTouchBase view;
    
    private final Bitmap bitmap;
    private final boolean recenter;
    private final boolean resetBase;
    
    SetBitmapTask(ImageViewTouchBase view, Bitmap bitmap, boolean recenter, boolean resetBase) {
        this.view = view;
        this.bitmap = bitmap;
        this.recenter = recenter;
        this.resetBase = resetBase;
    }
    
    @Override
    public final void run() {
        view.setImageBitmapResetBase(bitmap, recenter, resetBase);
    }
}
