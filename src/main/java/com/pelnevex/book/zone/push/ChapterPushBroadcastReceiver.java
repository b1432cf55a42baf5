/*
 * Handles the chapter push broadcast. onReceive starts a ChapterPushTask through a TaskRunner and
 * gives it a ChapterPushHandler, which turns each ChapterPushInfo message into a status bar
 * notification. The static helpers serve that task. getReadChapterIndex reads a book's saved
 * position from the chapter database. sendChapterPush loads the catalog page holding a given
 * chapter and hands that chapter to PushSender. sendChapterNotification builds the notification
 * that opens the book in OpenFileActivity.
 */
package com.pelnevex.book.zone.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.OpenFileActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.zone.TaskRunner;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.booklib.log.Logger;

public class ChapterPushBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The handler is created here, so it is bound to the looper of the thread calling
		// onReceive. That lets the task deliver its results back to this thread.
		final Handler handler = new ChapterPushHandler(this, context);
		TaskRunner runner = new TaskRunner();
		runner.execute(new ChapterPushTask(this, handler));
	}
	
	/**
	 * Returns false when the book is null, the catalog page is shorter than the wanted position,
	 * the chapter is null, or any exception is thrown while loading or sending.
	 */
	public static boolean sendChapterPush(Book cloudBook, int chapterIndex) {
		boolean ret = false;
		if (cloudBook != null) {
			CatalogLoader catalogLoader = new CatalogLoader();
			final String id = cloudBook.getId();
			final String name = cloudBook.getName();
			final String siteId = cloudBook.getSiteId();
			final String searchKey = cloudBook.getSearchKey();
			// The catalog URL is built from a new Book that copies only these four fields and has
			// reading index 0.
			Book localBook = new Book();
			localBook.setId(id);
			localBook.setName(name);
			localBook.setSiteId(siteId);
			localBook.setSearchKey(searchKey);
			localBook.setLastReadChapterIndex(0);
			// the catalog is paged by 20 chapters
			final int pageIndex = chapterIndex / 20 + 1;
			// For chapterIndex 45 this gives page 3 and position 5 within that page.
			final int index = chapterIndex % 20;

			final String catalogUrl = ChapterUrlBuilder.buildUrl(searchKey, localBook, id, name, siteId, pageIndex);
			try {
				final ChapterInfo[] chapterList =
						catalogLoader.loadChapters(catalogUrl, id, name, false);
				if (chapterList != null && chapterList.length > index) {
					ChapterInfo chapter = chapterList[index];
					if (chapter != null) {
						ret = PushSender.send(id, 5, chapter);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return ret;
	}

	/**
	 * Returns the integer in column 9 of the first row found for the book's id. It returns 0 when
	 * the book is null, no row exists or the query throws.
	 */
	public static int getReadChapterIndex(Book cloudBook) {
		int ret = 0;
		if (cloudBook != null) {
			Cursor cursor = null;
			ChapterDatabase chapterDatabase = null;
			try {
				chapterDatabase = new ChapterDatabase();
				chapterDatabase.open();
				final String bookId = cloudBook.getId();
				final String siteId = cloudBook.getSiteId();
				cursor = chapterDatabase.queryByBookId(bookId);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						ret = cursor.getInt(9);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
			} finally {
				// The cursor is closed before the database, whether or not the query succeeded.
				if (cursor != null) {
					cursor.close();
				}
				if (chapterDatabase != null) {
					chapterDatabase.close();
				}
			}
		}
		return ret;
	}

	static void sendChapterNotification(Context context, ChapterPushInfo push) {
		// Nothing is shown without a context, a push and a non-empty book name.
		if (context != null && push != null && !TextUtils.isEmpty(push.bookName)) {
			NotificationManager notificationManager = (NotificationManager) ApplicationInit.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			int notificationId;
			// The notification id is derived from the book id, so each numeric book keeps one
			// notification slot. For example, bookId "123" gives 5492. Any id that fails to parse
			// falls back to 0, so all such books share 5369.
			try {
				notificationId = Integer.valueOf(push.bookId);
			} catch (Exception e) {
				Logger.e("bookId to int error! bookid = " + push.bookId);
				notificationId = 0;
			}
			notificationId += 5369;
			// Cancelling first removes an earlier notification for the same book before the new
			// one is posted.
			notificationManager.cancel(notificationId);
			String tickerText = ApplicationInit.appContext.getString(R.string.chapter_push_ticker, push.bookName, push.latestChapter);
			Notification notification = new Notification();
			notification.icon = R.drawable.chapter_push_icon;
			notification.tickerText = tickerText;
			// FLAG_AUTO_CANCEL clears the notification when it is tapped. FLAG_INSISTENT repeats
			// its sound until it is cancelled or the notification window is opened.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
			String contentText = ApplicationInit.appContext.getString(R.string.chapter_push_content, push.latestChapter);
			String title = push.bookName;
			String actionUrl = push.actionUrl;
			int chapterIndex = push.chapterIndex;
			boolean needJumpNext = push.needJumpNext;
			Intent intent = new Intent(context, OpenFileActivity.class);
			intent.setAction("com.pelnevex.book.zone.chapter.push.ChapterNotification");
			intent.putExtra("key_primeval_url", actionUrl);
			intent.putExtra("need_to_jump_next", needJumpNext);
			// The extra is left out for a negative index, which ChapterPushTask sets when no
			// chapter was pushed. When present, the index is passed as a string.
			if (chapterIndex >= 0) {
				intent.putExtra("chapterIndex", String.valueOf(chapterIndex));
			}
			// The notification id doubles as the request code, so each book gets a distinct
			// PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with this push's values.
			notification.setLatestEventInfo(context, title, contentText,
					PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			notificationManager.notify(notificationId, notification);
		}
	}
}
