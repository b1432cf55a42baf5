/*
 * Receives an item cover loaded by DrawableLoader and shows it in that item's ImageView, scaled to
 * a 62 dp square with 6 dp rounded corners.
 */
package com.pelnevex.book.zone.catalog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.util.ViewUtils;

final class ItemImageCallback implements PullListener {

	private final ImageView imageView;
	final ResultDialogManager outer;

	ItemImageCallback(ResultDialogManager resultdialogmanager, 
			final ImageView imageView) {
		super();
		this.outer = resultdialogmanager;
		this.imageView = imageView;
	}

	@Override
	public final void onPulled(int taskId, Drawable drawable, String url) {
		ImageView iv = this.imageView;
		if (iv != null && drawable != null) {
			// The loader must deliver a BitmapDrawable; any other Drawable type fails this cast.
			Bitmap image = ((BitmapDrawable) drawable).getBitmap();
			// A recycled bitmap is skipped, leaving the recharge_default_bg image that
			// createItemView set.
			if (!BitmapUtils.isRecycled(image)) {
				int size = ViewUtils.dpToPx(62);
				Bitmap bitmap = Bitmap.createScaledBitmap(image, size, size, true);
				image = BitmapUtils.roundCorners(bitmap, ViewUtils.dpToPx(6));
				this.imageView.setImageBitmap(image);
			}
		}
	}
}
