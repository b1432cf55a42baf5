package com.pelnevex.book.zone.novelzone;

import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.OnDownloadListener;
import com.pelnevex.book.zone.catalog.UserStatus;
import com.pelnevex.book.zone.catalog.UserStatusTask;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Batch downloads asked for from the chapter list's menu (and the reload of its catalog page): the chapters of the page shown that
 * can be read without paying (free ones, and paid ones already bought) are fetched one after
 * another into the book's download folder, as opening a chapter fetches it. Type 0 takes the free
 * chapters, 1 the first twenty, 2 and 3 all of them.
 */
final class UrlEncoder implements OnDownloadListener {
	final ROChapterActivity activity;

	UrlEncoder(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void startDownload(final int type, String href, ChapterItem chapter) {
		final ChapterInfo[] chapters = activity.chapterItems;
		if (chapters == null || activity.chapterFetcher == null) {
			return;
		}
		final ArrayList<ChapterInfo> targets = new ArrayList<ChapterInfo>();
		for (int i = 0; i < chapters.length; i++) {
			ChapterInfo info = chapters[i];
			if (info == null || (type == 0 && info.isPaid()) || (type == 1 && targets.size() >= 20)) {
				continue;
			}
			if ((!info.isPaid() || activity.isChapterPurchased(info)) && ChapterUrlBuilder.getDownloadPath(info) == null) {
				targets.add(info);
			}
		}
		final UserStatusTask[] holder = new UserStatusTask[1];
		holder[0] = new UserStatusTask(new Runnable() {
			@Override
			public void run() {
				holder[0].setResult(download(holder[0], targets));
			}
		}, activity.chapterLoader);
		for (ChapterInfo info : targets) {
			UserStatus.queue(UserStatus.buildKey(info.getChapterId(), info.getTitle()));
		}
		activity.startTask(holder[0]);
	}

	@Override
	public final void refresh() {
		activity.reloadPage(activity.bookId, activity.siteId, activity.currentPageNumber);
	}

	private boolean download(UserStatusTask task, ArrayList<ChapterInfo> targets) {
		boolean allDone = true;
		String bookDir = "/download/" + ViewUtils.toFileName(TextUtils.isEmpty(activity.bookName) ? activity.bookId
				: activity.bookName);
		for (int i = 0; i < targets.size(); i++) {
			if (!UserStatus.isDownloading()) {
				return false;
			}
			ChapterInfo info = targets.get(i);
			String key = UserStatus.buildKey(info.getChapterId(), info.getTitle());
			String title = info.getTitle();
			String pagePath = bookDir + "/" + (title.endsWith(".gif") ? title : title + ChapterInfo.getZipSuffix());
			String url = activity.chapterFetcher.getRedirectUrl()
					+ URLEncoder.encode(info.getChapterName()).replace("+", "%20");
			ResultMessage rm = NetworkState.create(HttpMethod.get).download(url,
					StoragePaths.getStoragePath(pagePath, 20 * 1024 * 1024));
			boolean ok = rm != null && rm.getErrorCode() == 0;
			allDone &= ok;
			UserStatus.setPercent(key, ok ? 100 : 0);
			task.setProgress((i + 1) * 100 / targets.size());
			activity.sendProgressRefresh();
		}
		return allDone;
	}
}
