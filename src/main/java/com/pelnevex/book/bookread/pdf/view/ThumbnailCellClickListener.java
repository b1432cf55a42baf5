/*
 * Handles a tap on a thumbnail cell's frame. It finds the cell's ImageView and, only when the
 * dialog has an item click listener, passes that view to it and dismisses the dialog. Taps on
 * anything other than a FrameLayout are ignored.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnevex.book.R;

final class ThumbnailCellClickListener implements View.OnClickListener {
	final ThumbnailAdapter adapter;

	ThumbnailCellClickListener(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if(!(v instanceof FrameLayout)) {
			return;
		}
		ImageView imageView = (ImageView) ((FrameLayout) v).findViewById(R.id.view_SingleCatelogCell_image);
		if(adapter.dialog.itemClickListener != null) {
			adapter.dialog.itemClickListener.onClick(imageView);
			adapter.dialog.dismiss();
		}
	}
}
