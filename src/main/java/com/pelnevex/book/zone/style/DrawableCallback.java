/*
 * Handles a finished image pull: a non-empty BitmapDrawable goes to the sink when one is given,
 * otherwise becomes the view's background, and is then cached under the key. Results that are
 * empty or not BitmapDrawables are ignored and not cached.
 */
package com.pelnevex.book.zone.style;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;

final class DrawableCallback implements PullListener {

    private final DrawableSink sink;
    private final View view;
    private final BitmapDrawableCache cache;
    private final String key;
    
    DrawableCallback(DrawableSink sink, View view, BitmapDrawableCache cache, String key) {
        this.sink = sink;
        this.view = view;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void onPulled(int actId, Drawable data, String reqStr) {
        if (!BitmapUtils.isEmpty(data) && (data instanceof BitmapDrawable)) {
            if (sink != null) {
                sink.onDrawableLoaded(data);
            } else {
                if (view != null) {
                    view.setBackground(data);
                }
            }
            // A null or empty key skips caching, though the drawable was still delivered.
            if (cache != null && !TextUtils.isEmpty(key)) {
                cache.put(key, (BitmapDrawable) data);
            }
        }
    }
}
