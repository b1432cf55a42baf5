/*
 * Handles the message that the panel's selectPage posts 200 ms later. It walks the gallery's
 * visible cells and shows the selection mark only on the cell whose thumbnail tag equals the
 * panel's current page. Errors while reading cells are logged, and loading is re-enabled
 * afterwards either way.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevex.booklib.log.Logger;

final class GalleryUpdateHandler extends Handler {
	final PageGalleryPanel panel;

	GalleryUpdateHandler(PageGalleryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Gallery中的组件，刷新相应的标记
			if (panel.gallery != null) {
				int count = panel.gallery.getChildCount();
				for (int i = 0; i < count; i++) {
					View imageView = panel.gallery.getChildAt(i);
					if (imageView != null && imageView.getTag() != null
							&& imageView.getTag() instanceof ThumbnailHolder) {
						// Cells without a holder or without a page tag are skipped; the tag parses
						// back to the page index the adapter stored, e.g. Integer 5 gives 5.
						ThumbnailHolder holder = (ThumbnailHolder) imageView
								.getTag();
						// 根据图片的页码更新标记状态
						if (holder != null && holder.thumbnail != null
								&& holder.thumbnail.getTag() != null) {
							// 当前页码
							int imagePageIndex = Integer
									.parseInt(holder.thumbnail.getTag()
											.toString());
							// 如果为当前页码
							if (panel.currentPage == imagePageIndex) {
								// 显示
								holder.selectedMark.setVisibility(View.VISIBLE);
							} else {
								// 隐藏
								holder.selectedMark.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}
		// 允许更新
		panel.loadEnabled = true;
	}
}
