/*
 * Reports the result of an UnzipThread run on the main looper. On success it toasts, and either
 * opens the PDF named by the activity's launching intent and closes the activity, or marks the
 * plug-in row as state 4. On failure it toasts a retry message and sets the row back to state 1.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.common.ToastUtil;

final class UnzipResultHandler extends Handler {

	final UnzipThread unzipThread;
	private final boolean success;
	private final PlugInViewHolder item;

	UnzipResultHandler(UnzipThread unzipThread, Looper mainLooper,
			boolean success, PlugInViewHolder item) {
		super(mainLooper);
		this.unzipThread = unzipThread;
		this.success = success;
		this.item = item;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (success) {
			ToastUtil.showFormatted(R.string.plugin_prepare_success_and_open, new Object[]{item.data.getName()});
			// The path and offset come from the launching intent, so opening a PDF only happens
			// when the activity was started with a file_path extra.
			String filePath = unzipThread.activity.getIntent().getStringExtra("file_path");
			int offset = unzipThread.activity.getIntent().getIntExtra("offset", 0);
			if(!TextUtils.isEmpty(filePath)){
				PdfViewActivity.openPdf(unzipThread.activity, filePath, offset);
				unzipThread.activity.finish();
			} else {
				unzipThread.activity.updateItemState(item, 4);
			}
		} else {
			ToastUtil.showFormatted(R.string.plugin_prepare_failure_and_retry, new Object[]{item.data.getName()});
			unzipThread.activity.updateItemState(item,
					1);
		}
	}
}
