/*
 * Handles share messages on the thread it was created on. Message 1 starts a ShareThread that
 * shares the book to the store in the background. Message 2 sends a plain-text share intent
 * carrying the chapter title.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

/**
 * 分享消息处理
 * 
 *
 */
final class ShareHandler extends Handler {
	final TextViewerActivity activity;

	ShareHandler(TextViewerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new ShareThread(this).start();
			break;
		case 2:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// The intent is aimed at the first installed of two specific packages. If neither is
			// installed, no package is set and the system picks a handler.
			if (ViewUtils.isAppInstalled(activity, "com.sina.weibo")) {
				intent.setPackage("com.sina.weibo");
			} else if (ViewUtils.isAppInstalled(activity, "com.sina.mfweibo")) {
				intent.setPackage("com.sina.mfweibo");
			}
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getString(R.string.share));
			intent.putExtra(Intent.EXTRA_TEXT, 
					activity.chapterTitle);
			activity.startActivity(intent);
			break;
		}
		// The base handler is called for every message after the switch, handled ones included.
		super.handleMessage(msg);
	}
}
