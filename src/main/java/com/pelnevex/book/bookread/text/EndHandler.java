/*
 * Finishes TextViewerEndActivity when message 0 arrives on the thread whose looper it was created
 * with; EndItemClickListener posts that message 400 ms after opening a book.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 结尾页消息监听
 * 
 *
 */
final class EndHandler extends Handler {
	final TextViewerEndActivity activity;
	
	EndHandler(TextViewerEndActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 关闭结尾页
		case 0:
			activity.finish();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
