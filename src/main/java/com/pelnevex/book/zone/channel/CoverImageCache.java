/*
 * Shows cover bitmaps in ImageViews from a map keyed by URL, held in a static field shared by
 * every instance. A valid cached bitmap is set at once. A miss is loaded through this instance's
 * DrawableLoader with a CoverLoadCallback, which scales, rounds and stores the result.
 */
package com.pelnevex.book.zone.channel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.booklib.log.StringUtil;

import java.util.HashMap;

public final class CoverImageCache {

	static HashMap<String, Bitmap> bitmapCache;

	private DrawableLoader imageLoader;

	public CoverImageCache() {
		if (bitmapCache == null) {
			bitmapCache = new HashMap<String, Bitmap>();
		}
		imageLoader = new DrawableLoader();
	}

	public final void showCover(ImageView imageView, String url) {
		if (imageLoader != null) {
			Bitmap image = getCachedBitmap(url);
			
			if (!BitmapUtils.isInvalid(image)) {
				imageView.setImageBitmap(image);
			} else {
				imageLoader.submitTask(
						0, null, url,
						0, new CoverLoadCallback(this, imageView));
			}
		}
	}

	static Bitmap getCachedBitmap(String url) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}

		Bitmap image = null;
		if (bitmapCache != null) {
			image = bitmapCache.get(url);
			if (!BitmapUtils.isInvalid(image)) {
				return image;
			}
		}
		return null;
	}

	/**
	 * Clears and drops the shared map for every instance, and the next constructor recreates it.
	 * This instance can no longer show covers, since showCover needs imageLoader.
	 */
	public final void release() {
		if (bitmapCache != null) {
			bitmapCache.clear();
			bitmapCache = null;
		}

		if (imageLoader != null) {
			imageLoader.clearPending();
			imageLoader.clearCache();
			imageLoader = null;
		}
	}

}
