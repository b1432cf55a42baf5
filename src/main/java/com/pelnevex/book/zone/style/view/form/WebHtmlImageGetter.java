/*
 * Supplies drawables for img sources when Html renders detail web text. It looks in the view's
 * style drawable cache first and falls back to the drawable loader. A loaded BitmapDrawable is put
 * back into the cache under its source.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.pelnevex.book.common.BitmapUtils;

final class WebHtmlImageGetter implements Html.ImageGetter {
    final WebHtmlLoadTask owner;

    WebHtmlImageGetter(WebHtmlLoadTask task) {
        owner = task;
	}

	@Override
	public Drawable getDrawable(String source) {
		boolean inStyleCache = false;
		Drawable d = null;
		if (owner.view.styleDrawableObserver != null) {
			d = owner.view.styleDrawableObserver.getDrawable(source);
			// An invalid cached drawable is discarded, so the loader is tried instead.
			if (!BitmapUtils.isInvalid(d)) {
				inStyleCache = true;
			} else {
				d = null;
			}
		}
		if (!inStyleCache && owner.view.drawablePullover != null) {
			d = owner.view.drawablePullover.loadDrawable(null, source, 0);
			if (!BitmapUtils.isInvalid(d) && d instanceof BitmapDrawable) {
				// Only valid BitmapDrawables with a non-empty source are cached, because
				// putDrawable takes a BitmapDrawable.
				if (null != owner.view.styleDrawableObserver && !TextUtils.isEmpty(source)) {
					owner.view.styleDrawableObserver.putDrawable(source, (BitmapDrawable)d);
				}
			}
		}
		// Html needs bounds on a drawable to draw it, so the intrinsic size is used. A null result
		// is possible when neither the cache nor the loader gives a drawable.
		if (d != null) {
			d.setBounds(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
		}
		return d;
	}
}
