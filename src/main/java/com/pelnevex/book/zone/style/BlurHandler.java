/*
 * Applies the scroll offset stored in CoverBlurHelper to the cover and header views on the
 * handler's thread, clamped so both views move between 0 and maxScrollOffset pixels upward.
 */
package com.pelnevex.book.zone.style;

import android.os.Handler;
import android.os.Message;

final class BlurHandler extends Handler {
	final CoverBlurHelper coverHelper;
	
	BlurHandler(CoverBlurHelper holder) {
		coverHelper = holder;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        if (coverHelper.coverView != null && coverHelper.headerView != null) {
            // Example: with maxScrollOffset 500, a top of -620 becomes -500 and a top of 12
            // becomes 0.
            if (coverHelper.scrollOffset > 0) {
                coverHelper.scrollOffset = 0;
            } else if (coverHelper.scrollOffset < -coverHelper.maxScrollOffset) {
                coverHelper.scrollOffset = -coverHelper.maxScrollOffset;
            }
            coverHelper.coverView.setTranslationY(coverHelper.scrollOffset);
            coverHelper.headerView.setTranslationY(coverHelper.scrollOffset);
        }
	}
}
