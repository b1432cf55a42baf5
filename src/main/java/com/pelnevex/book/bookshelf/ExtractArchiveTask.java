/*
 * Extracts an archive into a target folder, filtering entries through an UnzipFilter built from
 * three string-array resources. It then registers the extracted books with BookCacheRegistry and
 * asks the list handler to reload after 100 ms. Any exception is logged and ends the task without
 * the reload or the toast.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class ExtractArchiveTask implements Runnable {
	final FileListController owner;
	private final File source;
	private final File target;

	ExtractArchiveTask(FileListController owner, File source,
			File target) {
		this.owner = owner;
		this.source = source;
		this.target = target;
	}

	public final void run() {
		try {
			String[] skipFolders = this.owner.activity.getResources()
					.getStringArray(R.array.skip_folder_list);
			String[] skipFiles = this.owner.activity.getResources()
					.getStringArray(R.array.skip_file_list);
			// Despite its name, the third array is the supported file type list.
			String[] skipExtensions = this.owner.activity.getResources()
					.getStringArray(R.array.support_file_type_list);
			UnzipFilter filter = new UnzipFilter(
					(String[]) skipFolders, (String[]) skipFiles,
					(String[]) skipExtensions);
			AssetCopier.extract(
					this.source.getAbsolutePath(),
					this.target.getAbsolutePath(), filter);
			// Scanning uses the same filter, so only entries that passed extraction are looked at.
			BookCacheRegistry.scanDirectory(this.target, filter);
			// The handler may be null; message 7030 makes FileListHandler reopen the current
			// directory, or the storage root in root mode.
			if (this.owner.handler != null)
				this.owner.handler.sendEmptyMessageDelayed(7030, 100);
			ToastUtil.show(R.string.timecount_unziping_text);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
