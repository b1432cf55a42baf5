/*
 * Load callback for CoverImageCache. It turns a downloaded drawable into a 52dp square with 10dp
 * rounded corners, stores it in the shared cache under its URL and sets it on the view. A valid
 * bitmap already cached for that URL is reused instead.
 */
package com.pelnevex.book.zone.channel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.StringUtil;

final class CoverLoadCallback implements PullListener {

	private final ImageView imageView;
	final CoverImageCache cache;

	CoverLoadCallback(CoverImageCache cache, ImageView imageView) {
		this.cache = cache;
		this.imageView = imageView;
	}

	@Override
	public void onPulled(int tag, Drawable results, String url) {
		if (imageView != null && results != null) {
			Bitmap cacheResult = CoverImageCache.getCachedBitmap(url);
			Bitmap image = cacheResult;
			
			if (BitmapUtils.isInvalid(cacheResult) && results != null
					&& !StringUtil.isEmpty(url)) {
				// The drawable is assumed to be a BitmapDrawable. A recycled bitmap is skipped, so
				// no image is set.
				Bitmap bitmap = ((BitmapDrawable) results).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					int imageSize = ViewUtils.dipToPx(52.0f);
					Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap,
							imageSize, imageSize, true);
					image = BitmapUtils.roundCorners(scaledImage, ViewUtils.dipToPx(10.0f));

					if (CoverImageCache.bitmapCache != null) {
						CoverImageCache.bitmapCache.put(url, image);
					}
				}
			}
			
			// The view's tag must equal the loaded URL, so a view reused for another cover while
			// this load was pending keeps its newer image.
			if (!BitmapUtils.isInvalid(image) && imageView.getTag() != null) {
				String tagUrl = imageView.getTag().toString();
				if (!TextUtils.isEmpty(tagUrl) && tagUrl.equals(url)) {
					imageView.setImageBitmap(image);
				}
			}
		}
	}

}
