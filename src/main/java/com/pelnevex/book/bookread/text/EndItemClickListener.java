/*
 * Opens the recommended book tapped on the end page, then schedules the end page to close.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.ndz.NDZContents;
import com.pelnevex.book.util.ViewUtils;

/**
 * 结尾页推荐书籍点击监听
 * 
 *
 */
final class EndItemClickListener implements AdapterView.OnItemClickListener {
	final TextViewerEndActivity activity;

	EndItemClickListener(TextViewerEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The position indexes recommendList directly, so the list must be in the same order as
		// the adapter's rows. A null entry skips opening but still closes the page.
		RecommendData data = activity.recommendList.get(position);
		if (data != null) {
			StatisticsHelper.logEvent(activity,
					20023, 
					"\u6587\u672c\u9605\u8bfb_\u83dc\u5355_\u5c3e\u9875\u63a8\u83501\uff08\u731c\u4f60\u559c\u6b22\uff09");
			// For these two extensions the NDZ contents are released before another book is
			// opened.
			if (".ndz".equals(activity.extension)
					|| ".qdz".equals(activity.extension)) {
				NDZContents.release();
			}
			// An empty online link opens the book through ViewUtils.openBook; otherwise the link
			// is opened as a URL.
			if (TextUtils.isEmpty(data.readOnlineHref)) {
				ViewUtils.openBook(
						data, activity);
			} else {
				ViewUtils.openUrl(activity, data.readOnlineHref);
			}
		}
		// Message 0 makes EndHandler finish the activity after 400 ms, whether or not an item was
		// found.
		activity.handler.sendEmptyMessageDelayed(0, 400);
	}
}
