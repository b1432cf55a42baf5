/*
 * When the flip action fires, this hands the bitmap and anchor view to a new handler on the main
 * looper. After a 100 ms delay, that handler passes them to the shelf's dragHelper.applyBlur and
 * marks BookFlipAnimator ready.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pelnevex.book.bookflip.ActionCallback;

final class BlurReadyCallback implements ActionCallback {

    /**
     * 待模糊的原图
     */
    private final Bitmap blurBitmap;

    /**
     * 当前锚点View
     */
    private final View anchorView;

     final NewBookshelf owner;

      BlurReadyCallback( NewBookshelf shelf,Bitmap bitmap,View lastVisiableView )
     {
        this.owner=shelf;
        blurBitmap=bitmap;
        anchorView= lastVisiableView;
    }

    @Override
    public void onAction() {
        /**
         * 延迟100毫秒后在主线程处理模糊显示
         */
        Handler dragHandler = new DelayedBlurHandler(this, Looper.getMainLooper(), blurBitmap , anchorView);
        // DelayedBlurHandler ignores the message's what value and acts on any message.
        dragHandler.sendEmptyMessageDelayed(0, 100);
    }

}
