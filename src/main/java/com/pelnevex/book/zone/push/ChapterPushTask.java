/*
 * Runs the chapter push check for each pending ChapterPushInfo from ChapterPushScheduler. For each
 * entry whose action URL parses, it finds the local book, decides which chapter the notification
 * should open, and prefetches the catalog pages around the new chapters. It then posts the entry
 * to the handler, which shows the notification. When there are no pending entries and no cached
 * entries and push is enabled, it instead cancels the repeating push alarm and unregisters the
 * connectivity receiver.
 */
package com.pelnevex.book.zone.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.zone.TaskCallback;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;

import java.util.ArrayList;

final class ChapterPushTask implements TaskCallback {
	final ChapterPushBroadcastReceiver receiver;
	private final Handler handler;

	ChapterPushTask(ChapterPushBroadcastReceiver receiver, Handler handler) {
		this.receiver = receiver;
		this.handler = handler;
	}

	@Override
	public final void run() {
		final ArrayList<ChapterPushInfo> entries = ChapterPushScheduler.getAllEntries();
		if (entries != null && !entries.isEmpty()) {
			CatalogLoader catalogLoader = new CatalogLoader();
			for (ChapterPushInfo push : entries) {
				if (push != null && handler != null) {
					final NdActionUrl actionUrl = NdActionUrl.parse(push.actionUrl);
					if (actionUrl != null) {
						// 获取书籍当前阅读记录
						Book cloudBook = BookManager.findBook(actionUrl.getUrl());

						// 检测是否需要推送
						// 判断该章节之前所有章节是否已阅读
						if (cloudBook != null) {
							final int lastReadChapterIndex = ChapterPushBroadcastReceiver.getReadChapterIndex(cloudBook);
							// Index of the last chapter before the new ones. For example, 50
							// chapters with 3 new gives 46.
							final int lastOldChapterIndex = push.chapterCount - push.newChapterCount - 1;
							// A reader who is behind that chapter gets index -1. Otherwise chapter
							// 46 is pushed; if sending fails, the index is -1 and needJumpNext is
							// set instead.
							if (lastReadChapterIndex < lastOldChapterIndex) {
								push.chapterIndex = -1;
							} else {
								if (ChapterPushBroadcastReceiver.sendChapterPush(cloudBook, lastOldChapterIndex)) {
									push.chapterIndex = lastOldChapterIndex;
								} else {
									push.chapterIndex = -1;
									push.needJumpNext = true;
								}
							}
							final String searchKey = cloudBook.getSearchKey();
							// The catalog page holding lastOldChapterIndex is prefetched, plus the
							// following page when one exists. With 50 chapters, totalPage is 3 and
							// index 46 is on page 3, so no extra page is fetched.
							final int pageIndex = lastOldChapterIndex / 20 + 1;
							final String catalogUrl = ChapterUrlBuilder.buildUrl(
									searchKey, cloudBook, push.bookId, push.bookName,
									cloudBook.getSiteId(), pageIndex);
							catalogLoader.fetchCatalogFile(catalogUrl, push.bookName, true);

							final int totalPage = (push.chapterCount - 1) / 20 + 1;
							if (totalPage > pageIndex) {
								final String nextCatalogUrl = ChapterUrlBuilder.buildUrl(
										searchKey, cloudBook, push.bookId, push.bookName,
										cloudBook.getSiteId(), pageIndex + 1);
								catalogLoader.fetchCatalogFile(nextCatalogUrl, push.bookName, true);
							}
						}

						// 检测是否已经下载缓存
						ChapterPushScheduler.isChapterCached(push.bookId, push.chapterCount - 1);

						// The message is posted even when no local book was found. In that case
						// the entry's chapter fields go out as they arrived.
						Message.obtain(handler, 5429, push).sendToTarget();
					}
				}
			}
		} else if (!ChapterPushScheduler.hasCachedEntries()
				&& !AppConfig.getInstance().isPushDisabled()) {
			// The PendingIntent uses the same action and request code 0 as the repeating alarm set
			// by ConnectivityChangeBroadcastReceiver, and it is passed to AlarmManager.cancel.
			final String ACTION_CHAPTER_PUSH = "com.pelnevex.book.zone.chapter.push.ChapterPush";
			final Intent intent = new Intent(ACTION_CHAPTER_PUSH);
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext,
					0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			final AlarmManager alarmManager = (AlarmManager) ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			ChapterPushScheduler.unregisterConnectivityReceiver();
		}
	}
}
