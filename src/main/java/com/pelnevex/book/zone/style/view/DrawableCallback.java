/*
 * Callback for a drawable once it is ready, as the cover callbacks call it after setting a cover.
 */
package com.pelnevex.book.zone.style.view;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	public void onDrawableReady(Drawable drawable);
}
