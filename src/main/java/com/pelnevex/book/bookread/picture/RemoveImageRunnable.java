/*
 * Deletes the image at the current position and finishes the activity when none remain. Otherwise
 * it clears every view and shows the current position again.
 */
package com.pelnevex.book.bookread.picture;

final class RemoveImageRunnable implements Runnable {
    
	final ViewImage owner;
	
	RemoveImageRunnable(ViewImage owner) {
		this.owner = owner;
	}
    
    @Override
    public final void run() {
        owner.imageList.removeImageAt(owner.currentPosition);
        boolean isEmpty = owner.imageList.getCount() == 0;
        if (isEmpty) {
            owner.finish();
        } else if (owner.currentPosition == owner.imageList.getCount()) {
            owner.currentPosition--;
        }
        ViewImage.ImageViewTouch array[] = owner.imageViews;
        int i = 0;
        for (int j = array.length; i < j; i++) {
        	ViewImage.ImageViewTouch imagetouch = array[i];
            // Every view is emptied, with both flags set, before the current position is shown.
            imagetouch.setImageBitmapResetBase(null, true, true);
        }
        owner.showImage(owner.currentPosition);
    }
    
}
