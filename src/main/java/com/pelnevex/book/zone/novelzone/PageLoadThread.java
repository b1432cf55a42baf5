package com.pelnevex.book.zone.novelzone;

import com.pelnevex.book.common.ToastUtil;

/**
 * Loads one page of the catalog (20 chapters) off the main thread, then shows it: the rows, the
 * page controls, the chapter to open next (a request, or the neighbour of the chapter just read).
 */
final class PageLoadThread extends Thread {
	final ROChapterActivity activity;
	private final String url;
	private final String bookId;
	private final boolean refresh;
	private final int pageNum;
	private final ChapterOpenRequest request;

	PageLoadThread(ROChapterActivity activity, String url, String bookId, boolean refresh, int pageNum,
			ChapterOpenRequest request) {
		this.activity = activity;
		this.url = url;
		this.bookId = bookId;
		this.refresh = refresh;
		this.pageNum = pageNum;
		this.request = request;
	}

	@Override
	public final void run() {
		final ChapterInfo[] items = activity.chapterFetcher != null
				? activity.chapterFetcher.loadChapters(url, bookId, activity.bookName, refresh) : null;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(items);
			}
		});
	}

	private void show(ChapterInfo[] items) {
		if (activity.loadTimer != null) {
			activity.loadTimer.cancel();
			activity.loadTimer = null;
		}
		activity.clearBusy();
		if (items == null) {
			activity.hideWaiting();
			ToastUtil.show(2131361957);
			return;
		}
		activity.chapterItems = items;
		if (activity.savedChapterItems == null) {
			activity.savedChapterItems = items;
		}
		activity.currentPageNumber = pageNum;
		activity.chapterCount = activity.chapterFetcher.getPageCount();
		activity.downloadedCount = items.length;
		int selected = pageNum == activity.currentChapterPage ? activity.indexInPage : -1;
		activity.chapterAdapter = new ChapterListAdapter(activity, items, selected, new ChapterWaitingCallback() {
			@Override
			public void onWaitingClick() {
				activity.sendProgressRefresh();
			}
		});
		activity.chapterAdapter.setSelectedIds(activity.loadPurchasedKeys());
		if (activity.contentList != null) {
			activity.contentList.setAdapter(activity.chapterAdapter);
			if (selected >= 0) {
				activity.contentList.setSelection(selected);
			}
		}
		activity.updatePageControls();
		if (activity.mainHandler != null) {
			activity.mainHandler.sendEmptyMessage(0);
		}
		if (activity.movedBackward) {
			activity.clearMovedBackward();
			activity.openChapter(items.length - 1);
		} else if (activity.movedForward) {
			activity.clearMovedForward();
			activity.openChapter(0);
		} else if (request != null) {
			request.run(activity);
		}
	}
}
