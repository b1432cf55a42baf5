/*
 * Looks up theme resources by a short name. The name is prefixed with "dn_day_" and resolved in
 * the app package through getIdentifier, with fallbacks when it is absent. getColor and
 * getDrawable build on getResourceId. styleSeekBar uses them to reskin a SeekBar's track and thumb
 * while keeping its padding and setting its bar height.
 */
package com.pelnevex.book.common;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;

final public class ThemeResources {

	public static int getColor(String resId) {
		// An empty name or an unresolved color gives 0.
		int color = 0;

		if (!TextUtils.isEmpty(resId)) {
			int id = getResourceId("color", resId, 0);
			if (id != 0) {
				color = ApplicationInit.appContext.getResources().getColor(id);
			}
		}

		return color;
	}

	public static int getColor2(String resId) {
		return getColor(resId);
	}

	public static Drawable getDrawable3(String resId, int defaultRes) {
		return getDrawable(resId, defaultRes);
	}

	/**
	 * defaultRes is used only when resId is non-empty but unresolved; an empty resId returns null
	 * even when a default is given.
	 */
	public static Drawable getDrawable(String resId, int defaultRes) {
		Drawable drawable = null;

		if (!TextUtils.isEmpty(resId)) {
			int id = getResourceId("drawable", resId, 0);
			if (id != 0) {
				drawable = ApplicationInit.appContext.getResources().getDrawable(id);
			} else if (defaultRes != 0) {
				drawable = ApplicationInit.appContext.getResources().getDrawable(defaultRes);
			}
		}

		return drawable;
	}

	public static int getResourceId(String type, String resId, int defaultId) {
		// For type "drawable" and resId "seekbar_thumb", this looks up dn_day_seekbar_thumb;
		// getIdentifier returns 0 when the name is absent, and defaultId is used instead.
		int idResource = ApplicationInit.appContext.getResources().getIdentifier("dn_day_" + resId, type, ApplicationInit.appContext.getPackageName());
		if (idResource == 0) {
			idResource = defaultId;
		}

		return idResource;
	}

	public static void styleSeekBar(SeekBar seekBar) {

		Drawable progressDrawable = getDrawable("seekbar_style", R.drawable.seekbar_style);
		int progressThumbId = getResourceId("drawable", "seekbar_thumb", R.drawable.seekbar_thumb);
		
		if (seekBar != null) {

			
			// The padding is saved before the drawables change and set again near the end.
			Rect padding = new Rect(seekBar.getPaddingLeft(), seekBar.getPaddingTop(), seekBar.getPaddingRight(), seekBar.getPaddingBottom());
			
			if (!BitmapUtils.isEmpty(progressDrawable)) {

				// The new track takes the bounds of the current progress drawable, so it covers
				// the same area.
				Rect bounds = seekBar.getProgressDrawable().getBounds();
				progressDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);

				seekBar.setProgressDrawable(progressDrawable);
			}
			
			if (progressThumbId > 0) {
				Drawable thumbDrawable = ApplicationInit.appContext.getResources().getDrawable(progressThumbId);
				thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
				seekBar.setThumb(thumbDrawable);
				
				int thumbOffset = (int)ApplicationInit.appContext.getResources().getDimension(R.dimen.seek_bar_thumb_offset);
				seekBar.setThumbOffset(thumbOffset);
			}
			
			int barHeight = (int)ApplicationInit.appContext.getResources().getDimension(R.dimen.seek_bar_progress_height);
			// Sets the fields named mMinHeight and mMaxHeight through ViewUtils.setField, so both
			// limits equal seek_bar_progress_height.
			ViewUtils.setField(seekBar, "mMinHeight", barHeight);
			ViewUtils.setField(seekBar, "mMaxHeight", barHeight);

			seekBar.setPadding(padding.left, padding.top, padding.right, padding.bottom);
			ViewTextHelper.refreshProgressBar((ProgressBar) seekBar);

			// Requests a layout pass and a redraw so the new drawables and height show.
			seekBar.requestLayout();
			seekBar.invalidate();
		}
	}
}
