/*
 * Fills an avatar ImageView once an image pull completes. A valid bitmap result is scaled,
 * wrapped, framed and shown, then cached in the form view's drawable observer under the URL given
 * at construction. Invalid or non-bitmap results leave the ImageView untouched.
 */
package com.pelnevex.book.zone.style.view.form;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.bitmap.FileBitmapDrawable;
import com.pelnevex.book.util.ViewUtils;

final class AvatarPullListener implements PullListener {

	final StyleCommentFormView view;

	private final ImageView imgView;
	
	private final String picUrl;
	
	AvatarPullListener(StyleCommentFormView formView, ImageView view, String url) {
		this.view = formView;
		imgView = view;
		picUrl = url;
	}
	
	@Override
	public void onPulled(int id, Drawable drawable, String url) {
		Bitmap bmp;
		Drawable frameImg;
		FileBitmapDrawable filebmp;

		// BitmapUtils rejects unusable drawables, and the instanceof test guards the
		// BitmapDrawable cast below.
		if (BitmapUtils.isInvalid(drawable)
				|| !(drawable instanceof BitmapDrawable)) {
			return;
		}
		
		// The target size is 71 by 53 dip converted to pixels, with filtering on.
		bmp = Bitmap.createScaledBitmap(
				((BitmapDrawable) drawable).getBitmap(),
				ViewUtils.dipToPx(71.0F), 
				ViewUtils.dipToPx(53.0F), 
				true);
		filebmp = new FileBitmapDrawable(bmp);
		
		frameImg = view
				.getResources()
				.getDrawable(R.drawable.icon_100);
		
		ViewUtils.setFramedImage(imgView, frameImg, filebmp);
		
		// The cache key is picUrl, not the url argument; an empty key or a missing observer skips
		// caching.
		if (view.styleDrawableObserver != null
				&& !TextUtils.isEmpty(picUrl)) {
			view.styleDrawableObserver.putDrawable(picUrl, filebmp);
		}
	}
}
