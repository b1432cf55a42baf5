/*
 * Callback for the VIP badge image. It sets the drawable even when it is null, records the
 * drawable's intrinsic width as scrollOffset for the nickname fit check, and sends message 1000
 * carrying the captured showHint flag.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.image.PullListener;

final class VipImageLoadListener implements PullListener {
	final PersonalDataPullListener parent;
	private final boolean showHint;
	
	VipImageLoadListener(PersonalDataPullListener parent, boolean lab) {
		this.parent = parent;
		this.showHint = lab;
	}

	@Override
	public final void onPulled(int token, Drawable drawable, String url) {
		if (parent.activity.vipLevelImage != null) {
			parent.activity.vipLevelImage.setImageDrawable(drawable);
		}
		if(drawable != null) {
			// scrollOffset changes only for a non-null drawable, so a failed load leaves the
			// earlier offset in place.
			parent.activity.scrollOffset = drawable.getIntrinsicWidth();
			if (parent.activity.handler != null) {
				parent.activity.handler.obtainMessage(1000, 
						Boolean.valueOf(showHint)).sendToTarget();
			}
		}
	}
}
