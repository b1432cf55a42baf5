/*
 * Supplies images to Html.fromHtml for the comment form. It first looks a source up in the form's
 * drawable observer, then falls back to pulling it through the drawable pullover and caching
 * bitmap results. Finally it sets the bounds and adds the image's intrinsic width to a per-item
 * counter.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.pelnevex.book.common.BitmapUtils;

final class HtmlImageGetter implements Html.ImageGetter {

	/**
	 * When true the counter comes from childHeights, otherwise from itemHeights.
	 */
	private final boolean isColumnForm;
	
	private final int position;
	
	HtmlImageGetter(
			HtmlTextLoadTask task,
			boolean columnForm,
			int pos) {
		this.task = task;
		this.isColumnForm = columnForm;
		this.position = pos;
	}

	final HtmlTextLoadTask task;
	
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		boolean drawableFinded = false;

		if (task.view.styleDrawableObserver != null) {
			drawable = task.view.styleDrawableObserver.getDrawable(
					source);

			// An invalid cached entry is discarded, so the pull path is tried next.
			if (!BitmapUtils.isInvalid(drawable)) {
				drawableFinded = true;
			} else {
				drawable = null;
			}
		}
		
		if (!drawableFinded
				&& task.view.drawablePullover != null) {
			// The result may be null or invalid; only a valid BitmapDrawable with a non-empty
			// source goes into the observer.
			drawable = task.view.drawablePullover.pullDrawable(
					null, 
					source,
					0);
			
			if (!BitmapUtils.isInvalid(drawable)
					&& (drawable instanceof BitmapDrawable)
					&& task.view.styleDrawableObserver != null
					&& !TextUtils.isEmpty(source)) {
				// cache the pulled drawable
				task.view.styleDrawableObserver.putDrawable(
						source, 
						(BitmapDrawable) drawable);
			}
		}
		
		// Bounds follow the intrinsic size: for a 120 by 80 image the bounds are 0,0,120,80 and
		// 120 is added at position. This runs inside HtmlTextLoadTask.doInBackground, so the array
		// write happens off the UI thread, and position must be a valid index.
		if (drawable != null) {
			drawable.setBounds(0, 0, 
					drawable.getIntrinsicWidth(), 
					drawable.getIntrinsicHeight());
			
			if (isColumnForm) {
				task.view.childHeights[position] += drawable.getIntrinsicWidth();
			} else {
				task.view.itemHeights[position] += drawable.getIntrinsicWidth();
			}
		}
		
		return drawable;
	}
}
