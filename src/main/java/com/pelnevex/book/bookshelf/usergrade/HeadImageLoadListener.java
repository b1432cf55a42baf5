/*
 * Receives the avatar that is loaded from the network when it was not cached, scales it to
 * avatarSize, rounds it and shows it, keeping the result in avatarBitmap so the edit screen can be
 * handed the same picture.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class HeadImageLoadListener implements PullListener {
	final PersonalDataPullListener parent;
	
	HeadImageLoadListener(PersonalDataPullListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onPulled(int token, Drawable drawable, String url) {
		if (parent.activity.avatarImage != null && drawable != null) {
			parent.activity.avatarBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 
					parent.activity.avatarSize.width, parent.activity.avatarSize.height, true);
			// Rounding is done after scaling, so the round mask is applied at the final displayed
			// size.
			parent.activity.avatarBitmap = BitmapUtils.toRoundBitmap(parent.activity.avatarBitmap);
			parent.activity.avatarImage.setImageBitmap(parent.activity.avatarBitmap);
		}
	}
}
