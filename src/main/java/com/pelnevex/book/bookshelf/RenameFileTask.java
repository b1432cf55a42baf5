/*
 * Carries out a rename started from the waiting screen. It releases the file's BookCacheRegistry
 * entry, calls BookFileUtils.rename with the controller's selectedItems, and shows a toast for the
 * result.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.List;

final class RenameFileTask implements Runnable {
	final RenameFileClickListener listener;
	
	private final File file;
	private final String newPath;
	
	RenameFileTask(RenameFileClickListener listener, File file, String newPath) {
		this.listener = listener;
		this.file = file;
		this.newPath = newPath;
	}

	public final void run() {
		try {
			// The cache entry is released before the rename and stays released even if the rename
			// then fails.
			BookCacheRegistry.release(this.file);
			File oldFile = this.file;
			String newPath = this.newPath;
			// The selection list goes to rename along with the file, so BookFileUtils can act on
			// the selected items as well.
			List arrayList = this.listener.shelf.selectedItems;
			BaseActivity activity = this.listener.shelf.activity;
			// On SUCCESS, message 7030 reloads the listing after 800 ms. Any exception is only
			// logged. of_operation_res_filename_failed reads "Renamed".
			if (BookFileUtils.rename(oldFile, newPath, arrayList) == BookFileUtils.SUCCESS) {
				ToastUtil.show(R.string.of_operation_res_filename_failed);
				this.listener.shelf.handler.sendEmptyMessageDelayed(7030, 800L);
			} else {
				// On any result other than SUCCESS a different message is shown, and the listing
				// is not reloaded.
				ToastUtil.show(R.string.string_7f0a0180);
			}
		} catch (Exception e) {
			Logger.warn(e);
		}
	}
}
