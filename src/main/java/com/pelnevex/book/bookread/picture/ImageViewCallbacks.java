/*
 * Exposes ViewImage's imageViews array through ImageViewListener and shifts every caller index by
 * one. Index 0 lands on slot 1, the same view focusFirstView focuses, and index -1 lands on slot
 * 0.
 */
package com.pelnevex.book.bookread.picture;

import android.graphics.Bitmap;

final class ImageViewCallbacks implements ImageViewListener {
    
	final ViewImage owner;
	
    ImageViewCallbacks(ViewImage owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void focusFirstView() {
        owner.imageViews[1].setFocusableInTouchMode(true);
        owner.imageViews[1].requestFocus();
    }

    @Override
    public final boolean isViewEmpty(int viewIndex) {
        return owner.imageViews[viewIndex + 1].displayedBitmap == null;
    }

    @Override
    public final int[] getViewIds() {
        return ViewImage.viewOrder;
    }

    @Override
    public final void setBitmapAt(int note, Bitmap bitmap, boolean fitOnScreen) {
    	ViewImage.ImageViewTouch imageTouchView = owner.imageViews[note + 1];
        // fitOnScreen is passed as both the recenter flag and the reset-base flag.
        imageTouchView.setImageBitmapResetBase(bitmap, fitOnScreen, fitOnScreen);
    }

}
