/*
 * View group whose children are ImageViews, each placed at the bounds carried by a RenderResult in
 * its tag; untagged children are not laid out. It reports itself opaque, and recycleBitmaps frees
 * the bitmaps that its children show.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class PdfThumbnailGroup extends ViewGroup  {

	public PdfThumbnailGroup(Context context) {
		super(context);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		// each tagged child is placed at the bounds stored in its tag
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if(child != null && child.getTag() != null) {
				RenderResult renderResult = (RenderResult) child.getTag();
				child.layout(renderResult.bounds.left, renderResult.bounds.top, renderResult.bounds.right, renderResult.bounds.bottom);
			}
		}
	}

	@Override
	public final boolean isOpaque() {
		return true;
	}

	public final void recycleBitmaps() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child must be an ImageView, or this cast fails.
			ImageView imgView = (ImageView) getChildAt(i);
			Drawable dw = imgView.getDrawable();
			if (dw != null) {
				dw.setCallback(null);
				// Each drawable is taken to be a BitmapDrawable; the drawable is removed from the
				// view before its bitmap is recycled, so the view no longer draws it.
				Bitmap bmp = ((BitmapDrawable)dw).getBitmap();
				imgView.setImageDrawable(null);
				if (bmp.isRecycled() == false) {
					bmp.recycle();
				}
			}
		}

		System.gc();
	}
}
