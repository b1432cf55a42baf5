/*
 * Runs on the looper it is given and, on any message, applies the stored bitmap and anchor view
 * through the shelf's dragHelper, reached through the owning BlurReadyCallback.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pelnevex.book.bookflip.BookFlipAnimator;

final class DelayedBlurHandler extends Handler {
      final BlurReadyCallback owner;

    /**
     * 待模糊的原图
     */
    private final Bitmap blurBitmap;

    /**
     * 当前锚点View
     */
    private final View anchorView;

      DelayedBlurHandler(BlurReadyCallback blurReadyCallback,Looper looper,Bitmap bitmap,View lastVisiableView)
     {
        super(looper);
        this.owner=blurReadyCallback;
        this.blurBitmap=bitmap;
        this.anchorView= lastVisiableView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.owner.dragHelper != null) {
            owner.owner.dragHelper.applyBlur(blurBitmap, anchorView);
            // ready is set only when dragHelper exists; otherwise the message does nothing.
            BookFlipAnimator.ready = true;
        }
    }
}
