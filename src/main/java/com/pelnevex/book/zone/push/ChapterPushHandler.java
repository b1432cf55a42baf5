/*
 * Receives the task's results on the handler's thread. A message with what 5429 and a
 * ChapterPushInfo payload becomes a chapter notification. Any other message is ignored.
 */
package com.pelnevex.book.zone.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.bookread.data.ChapterPushInfo;

final class ChapterPushHandler extends Handler {
	final ChapterPushBroadcastReceiver receiver;
	private final Context context;
	
	ChapterPushHandler(ChapterPushBroadcastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 5429) {
			final Object object = msg.obj;
			if (object != null && object instanceof ChapterPushInfo) {
				ChapterPushBroadcastReceiver.sendChapterNotification(context, (ChapterPushInfo) object);
			}
		}
	}
}
