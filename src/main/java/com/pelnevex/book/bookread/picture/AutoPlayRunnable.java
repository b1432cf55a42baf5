/*
 * Runs one slideshow step on a ViewImage: it advances the position, shows that image, then
 * schedules the next message on the owner's handler after 500 ms.
 */
package com.pelnevex.book.bookread.picture;

final class AutoPlayRunnable implements Runnable {
    
	final ViewImage owner;
	
    AutoPlayRunnable(ViewImage owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.advanceSlideshow();
        owner.showImage(owner.currentPosition);
        // A direction above zero posts what -1, below zero posts 1, and zero posts 0, each with
        // the same 500 ms delay.
        if (owner.slideshowDirection != 0) {
			if (owner.slideshowDirection > 0) {
				owner.handler.sendEmptyMessageDelayed(-1, 500);
			} else {
				owner.handler.sendEmptyMessageDelayed(1, 500);
			}
            return;
        }
        owner.handler.sendEmptyMessageDelayed(0, 500);
    }
}
