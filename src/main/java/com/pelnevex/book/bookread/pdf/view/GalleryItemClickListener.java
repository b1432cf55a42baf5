/*
 * On a gallery item click, marks that page as current in the panel; if a thumbnail click listener
 * is set, it passes the cell's thumbnail image to that listener so the reader switches page.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final PageGalleryPanel panel;

	GalleryItemClickListener(PageGalleryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 页面
		panel.selectPage(position);
		// 模拟点击，进行页码切换
		if (panel.thumbnailClickListener != null) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof ThumbnailHolder) {
				// Loading stays paused until the delayed update handler posted by selectPage sets
				// it back.
				panel.loadEnabled = false;
				panel.thumbnailClickListener
						.onClick(((ThumbnailHolder) tag).thumbnail);
			}
		}
	}
}
