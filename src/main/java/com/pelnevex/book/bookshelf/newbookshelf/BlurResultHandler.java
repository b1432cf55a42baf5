/*
 * Handler on a looper the caller chooses that, on any message, passes its stored bitmap and anchor
 * view to the shelf's dragHelper.applyBlur; the message contents are ignored.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class BlurResultHandler extends Handler {
    final NewBookshelf owner;
    BlurResultHandler(NewBookshelf shelf ,Looper looper,Bitmap bitmap ,View lastVisibleView  )
    {
        super(looper);
        this.owner = shelf;
        this.blurBitmap=bitmap;
        this.anchorView=lastVisibleView;
    }

    /**
     * 待模糊的原图
     */
    private final Bitmap blurBitmap;

    /**
     * 当前锚点View
     */
    private final View anchorView;

    @Override
    public void handleMessage(Message msg) {

        // If dragHelper is null when the message arrives, nothing happens.
        if (owner.dragHelper != null) {
            owner.dragHelper.applyBlur(blurBitmap, anchorView);
        }
    }
 }
