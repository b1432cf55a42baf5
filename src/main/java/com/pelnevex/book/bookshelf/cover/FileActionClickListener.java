/*
 * Runs when the delete confirmation is accepted: it refuses protected directories and read-only
 * files with a toast, then removes the book. Directories go through ImportTask behind a waiting
 * dialog, with shelf removal deferred to GuideHandler; plain files leave the shelf at once and
 * ImportThread deletes them in the background.
 */
package com.pelnevex.book.bookshelf.cover;

import android.content.DialogInterface;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookshelfTopPanel;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class FileActionClickListener implements DialogInterface.OnClickListener {
	final BookshelfGuide owner;
	private final File file;
	private final BookItem item;
	private final ViewCallback callback;
	private final View view;

	FileActionClickListener(BookshelfGuide guide, File file, BookItem book, ViewCallback callback, View view) {
		this.owner = guide;
		this.file = file;
		this.item = book;
		this.callback = callback;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String path = this.file.getAbsolutePath();
		if (this.file.isDirectory()) {
			String fileName = this.file.getName();
			// A directory is refused only if its name matches none of the four storage label
			// strings and it is either an ancestor of the storage root or browsable; for example
			// "/storage" is refused when the root is "/storage/emulated/0".
			if (!fileName.equals(this.owner.activity.getString(R.string.sdcard))
					&& !fileName.equals(this.owner.activity.getString(R.string.internal_memory))
					&& !fileName.equals(this.owner.activity.getString(R.string.sdcard1))
					&& !fileName.equals(this.owner.activity.getString(R.string.internal_memory1))
					&& (StoragePaths.getRootPath().startsWith(path) || FileBrowserHelper
							.isBrowsableDirectory(this.file))) {
				ToastUtil.show(R.string.pdf_book);
				return;
			}
		} else if (!this.file.canWrite()) {
			ToastUtil.show(R.string.file_cant_be_delete);
			return;
		}
		if (this.file.isDirectory()) {
			BaseActivity activity = (BaseActivity) this.owner.activity;
			activity.getWaiting().setMessage(R.string.wait_download_chapter_info).setCancelable(true).show(0);

			new ImportTask(this, this.item, this.view, this.callback).execute(new Void[0]);
		} else {
			// The item leaves the shelf and the callback runs before the background deletion
			// starts, so the UI does not wait for it.
			this.owner.removeItem(this.item);
			if (this.owner.view != null && this.owner.items != null && this.owner.items.size() == 0) {
				BookshelfTopPanel topPanel = this.owner.view;
			}
			this.callback.onAction(this.view);
			new ImportThread(this, this.item).start();
		}
	}
}
