/*
 * Main-thread handler for FileListController. Message 7030 reloads the current directory, or the
 * storage root in root mode. Message 7040 clears the busy flag and shows the File array that
 * LoadFilesTask posted; other codes get Handler's default handling.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class FileListHandler extends Handler {
	final FileListController owner;

	FileListHandler(FileListController owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 7030:
			owner.openFile(
					owner.rootMode ? new File(StoragePaths.getRootPath())
							: owner.currentDir, true);
			break;
		case 7040:
			owner.busy = false;
			owner.showFiles((File[]) msg.obj);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
