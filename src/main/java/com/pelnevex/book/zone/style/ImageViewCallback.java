/*
 * Handles a finished image pull for an ImageView: a non-empty BitmapDrawable is set as the image
 * and then cached under the key, while empty results or other drawable types leave both the view
 * and the cache untouched.
 */
package com.pelnevex.book.zone.style;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class ImageViewCallback implements PullListener {
    private final DrawableSink sink = null;
    private final ImageView imageView;
    private final BitmapDrawableCache cache;
    private final String key;

    ImageViewCallback(ImageView imageView, BitmapDrawableCache cache, String key) {
        this.imageView = imageView;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void onPulled(int actId, Drawable data, String reqStr) {
        if (!BitmapUtils.isEmpty(data) && (data instanceof BitmapDrawable)) {
            if (sink != null) {
                sink.onDrawableLoaded(data);
            } else {
                if (imageView != null) {
                    imageView.setImageDrawable(data);
                }
            }
            // Caching happens even when imageView is null, but is skipped for a null or empty key.
            if (cache != null && !TextUtils.isEmpty(key)) {
                cache.put(key, (BitmapDrawable) data);
            }
        }
    }
}
