/*
 * Callback for an icon loaded for a TextView. It scales the image to the activity's defaultIcon
 * size and puts it as the text's left drawable with 7 dp padding.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.util.ViewUtils;

final class TextIconLoadListener implements PullListener {
	final UserGradeActivity activity;
	private final TextView textView;
	
	/**
	 * Constructor.
	 * 
	 * @param activity the activity
	 * @param textView the text view
	 */
	TextIconLoadListener(UserGradeActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final void onPulled(int token, Drawable drawable, String url) {
		if (textView != null && drawable != null) {
			// Scaling to defaultIcon gives every loaded icon the same size, whatever the size of
			// the source image.
			Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(),
					activity.defaultIcon.width, activity.defaultIcon.height, true);
			BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bitmap);
			// The WithIntrinsicBounds variant takes the scaled bitmap's own size as its bounds, so
			// no explicit setBounds call is needed.
			textView.setCompoundDrawablesWithIntrinsicBounds(bd, null, null, null);
			textView.setCompoundDrawablePadding(ViewUtils.dipToPx(7.0f));
		}
	}
}
