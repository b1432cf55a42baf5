/*
 * Supplies inline images for Html: a cached drawable is used when BitmapUtils.isEmpty does not
 * reject it, otherwise the loader is asked for one, and a loaded BitmapDrawable is stored back in
 * the cache under its URL.
 */
package com.pelnevex.book.zone.style;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.DrawableLoader;

final class CachedImageGetter implements Html.ImageGetter {

    private final BitmapDrawableCache cache;
    private final DrawableLoader loader;
    
    CachedImageGetter(BitmapDrawableCache service, DrawableLoader loader) {
        this.cache = service;
        this.loader = loader;
    }
    
    @Override
    public Drawable getDrawable(String imgUrl) {
        Drawable drawable = null;

        boolean hasImageCached = false;
        if (cache != null) {
            drawable = cache.get(imgUrl);
            hasImageCached = !BitmapUtils.isEmpty(drawable);
        }
        if (!hasImageCached) {
            // A rejected cache hit is discarded, so it is never returned, even when no loader is
            // set.
            drawable = null;
        }
        if (!hasImageCached && loader != null) {
            drawable = loader.loadDrawable(null, imgUrl, 0);
            if (!BitmapUtils.isEmpty(drawable) && (drawable instanceof BitmapDrawable)) {
                if (cache != null && !TextUtils.isEmpty(imgUrl)) {
                    cache.put(imgUrl, (BitmapDrawable) drawable);
                }
            }
        }
        if (drawable != null) {
            // Html draws the drawable within its bounds; the intrinsic size shows the image at its
            // natural pixel size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
