/*
 * Switches the reader to the page whose number is stored as the clicked view's tag. It does
 * nothing while the reader is busy, when the tag is missing, or when that page is already shown,
 * and it updates the activity's page index before moving the reader view.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

public final class ThumbnailClickListener implements View.OnClickListener {
	final PdfViewActivity activity;

	public ThumbnailClickListener(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 正在加载时不处理，另外忽略无效的标签
		if (!activity.isReaderBusy() && v.getTag() != null) {
			// 执行切换操作
			int position = Integer.parseInt(v.getTag().toString());
			// 当前页面
			if (activity.readerView != null) {
				// 当前的索引
				if (activity.readerView.getDisplayedViewIndex() != position) {
					activity.pageIndex = position;
					activity.readerView
							.setDisplayedViewIndex(activity.pageIndex);
				}
			}
		}
	}
}
