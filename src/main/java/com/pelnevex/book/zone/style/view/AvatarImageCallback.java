/*
 * Receives a pulled image, fits it to the avatar view's target size and installs it, then stores
 * it under its URL in the view's drawable observer so the same URL can be looked up later. Nothing
 * happens unless the drawable is a valid BitmapDrawable and the view already has both an image
 * size and an avatar image.
 */
package com.pelnevex.book.zone.style.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.bitmap.FileBitmapDrawable;

final class AvatarImageCallback implements PullListener {
	AvatarImageCallback(StyleAvatarView avatarView, String avatarUrl) {
		this.avatarView = avatarView;
		this.avatarUrl = avatarUrl;
	}

	final StyleAvatarView avatarView;
	private final String avatarUrl;

	@Override
	public final void onPulled(int id, Drawable drawable, String path) {
		if (!BitmapUtils.isInvalid(drawable) &&
				drawable instanceof BitmapDrawable &&
				this.avatarView.imageSize != null &&
				this.avatarView.avatarImage != null) {
			// The bitmap is scaled to exactly imageSize width by height with filtering, then
			// passed through cropBitmap with the same bounds before it is wrapped.
			Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), this.avatarView.imageSize.width, this.avatarView.imageSize.height, true);
			bitmap = BitmapUtils.cropBitmap(bitmap, this.avatarView.imageSize.width, this.avatarView.imageSize.height);
			FileBitmapDrawable avatarDrawable = new FileBitmapDrawable(bitmap);
			this.avatarView.setAvatarDrawable(avatarDrawable);
			// A null or empty URL is never stored as a key.
			if (this.avatarView.drawableObserver != null && !TextUtils.isEmpty(this.avatarUrl))
				this.avatarView.drawableObserver.put(this.avatarUrl, avatarDrawable);
		}
	}
	
}
