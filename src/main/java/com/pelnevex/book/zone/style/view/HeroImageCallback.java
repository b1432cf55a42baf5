/*
 * Scales a pulled level image to the hero view's text height while keeping its aspect ratio, shows
 * it in the level view and stores it under its URL in the drawable observer. It acts only on a
 * valid BitmapDrawable when textSize is positive and levelView exists.
 */
package com.pelnevex.book.zone.style.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.bitmap.FileBitmapDrawable;

final class HeroImageCallback implements PullListener {
	HeroImageCallback(StyleHeroView heroView, String imageUrl) {
		this.heroView = heroView;
		this.imageUrl = imageUrl;
	}

	final StyleHeroView heroView;
	private final String imageUrl;

	@Override
	public final void onPulled(int id, Drawable drawable, String path) {
		if (!BitmapUtils.isInvalid(drawable) &&
				drawable instanceof BitmapDrawable &&
				this.heroView.textSize > 0f && this.heroView.levelView != null) {
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			// A zero-height bitmap is skipped, which keeps the width calculation below from
			// dividing by zero.
			if (bitmap.getHeight() > 0) {
				// Width is width times textSize over height, rounded by adding 0.5: a 200 by 100
				// bitmap with textSize 30 becomes 60 by 30.
				bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * this.heroView.textSize / bitmap.getHeight() + 0.5f), (int)(this.heroView.textSize + 0.5f), true);
				FileBitmapDrawable heroDrawable = new FileBitmapDrawable(bitmap);
				this.heroView.levelView.setImageDrawable(heroDrawable);
				if (this.heroView.drawableObserver != null && !TextUtils.isEmpty(this.imageUrl))
					this.heroView.drawableObserver.put(this.imageUrl, heroDrawable);
			}
		}
	}
	
}
