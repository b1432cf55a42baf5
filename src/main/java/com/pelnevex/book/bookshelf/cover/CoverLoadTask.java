/*
 * Background job that CoverManager.loadCover queues when a file's cover is not ready. For a file,
 * it makes sure a cover exists. For a directory, it deletes the folder cover when no book files
 * remain and rebuilds it otherwise. It then posts message 0 to the manager's handler, so loadCover
 * runs again without queueing.
 */
package com.pelnevex.book.bookshelf.cover;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.CoverImageManager;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能描述：封面数据加载线程
 */
final class CoverLoadTask implements Runnable {

	/** 宿主 */
	final CoverManager manager;

	/** 操作的书籍文件实例 */
	private final File file;

	/** 操作的书籍文件信息 */
	private final BookItem item;

	/** 显示封面的视图 */
	private final View view;

	/** 回调 */
	private final CoverCallback callback;

	CoverLoadTask(CoverManager manager, File file, BookItem item, View view,
				  CoverCallback callback) {
		this.manager = manager;
		this.file = file;
		this.item = item;
		this.view = view;
		this.callback = callback;
	}

	/**
	 * 初始化封面加载
	 */
	@Override
	public final void run() {
		try {
			if (file != null) {
				if (!file.isDirectory()) {
					if (!CoverImageManager.getInstance().isCoverReady(file.getAbsolutePath())
							&& !CoverImageManager.getInstance().createCover(
							file.getAbsolutePath())) {
						// If a file has no cover and creation fails, nothing is posted, and the
						// view keeps the null cover that loadCover already reported.
						return;
					}
				}

				if (file.isDirectory()) {
					String path = file.getAbsolutePath();
					if (!TextUtils.isEmpty(path)) {
						File dirFile = new File(path);
						ArrayList<File> list = BookFileUtils
								.listBookFiles(dirFile);
						// True for a null or empty listing; taken together, the three checks only
						// mean no book files.
						boolean del = (list == null || list.size() <= 0 || list.size() == 0);

						// The cover of a folder with no books is deleted rather than regenerated.
						if (del) {
							String coverPath = CoverImageManager.getInstance().getFolderCoverPath(
									dirFile, list, true);
							if (!TextUtils.isEmpty(coverPath)) {
								File cover = new File(coverPath);
								// 删除封面文件
								if (cover.exists()) {
									cover.delete();
								}
							}
						} else {
							CoverImageManager.getInstance().createFolderCover(new File(path),
									list, false);
						}
					}
				}

				// Posting instead of calling loadCover directly runs the callback on the handler's
				// looper thread.
				CoverLoadMessage msg = new CoverLoadMessage(this.manager);
				msg.item = item;
				msg.view = view;
				msg.callback = callback;
				// 消息分发
				manager.handler.sendMessage(manager.handler
						.obtainMessage(0,
								msg));
				// Any exception, including an interrupt during the 10 ms sleep, is only logged.
				Thread.sleep(10);
			}
		} catch (Throwable throwable) {
			Logger.e(throwable);
		}
	}
}
