/*
 * Runnable that prepares the cover for one shelf entry and hands a CoverHolder for its image view
 * to the activity's scrollHandler as message 3. A file needs a cover that is ready or newly
 * created; a directory skips that step and gets the folder style.
 */
package com.pelnevex.book.bookshelf;

import android.widget.ImageView;

import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class BookShelfThumbnailTask implements Runnable {

	/** 宿主 */
	final BookShelfActivity activity;

	/** 操作文件路径名 */
	private final String path;
	/** 操作文件实例 */
	private final File file;
	/** 图片视图 */
	private final ImageView imageView;

	BookShelfThumbnailTask(BookShelfActivity activity, File file,
			String path, ImageView imageView) {
		this.activity = activity;

		this.file = file;
		this.path = path;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		// Nothing happens for a null file, or when the activity's current folder no longer matches
		// path (compared case-insensitively), so work queued for another folder is dropped.
		if (file != null && activity.currentFolder.getAbsolutePath().
                equalsIgnoreCase(path)) {
			try {
				if (!file.isDirectory()) {
					// If there is no cover and creating one fails, the task ends without posting
					// anything.
					if (!ShelfConfigHolder.instance.isCoverReady(file.getAbsolutePath())
							&& !ShelfConfigHolder.instance.createCover(file.getAbsolutePath())) {
						return;
					}
				}
				CoverHolder holder = new CoverHolder(imageView);
				holder.setFile(file);
				holder.reset();
				if (file.isDirectory())
					((BookShelfImageView) imageView).setFolderStyle();
				activity.scrollHandler.sendMessage(activity.scrollHandler.
                        obtainMessage(3, holder));
				// Sleeps 10 ms after posting; an interrupt lands in the catch below and is only
				// logged.
				Thread.sleep(10L);
			} catch (Throwable throwable) {
				Logger.e(throwable);
			}
		}
	}
}
