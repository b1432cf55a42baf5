/*
 * Lists a directory for FileListController. In root mode it lists files named by filterText;
 * otherwise it asks fileManager, passing the recursive flag. A null result becomes an empty array,
 * which is stored in owner.files and posted as message 7040 for FileListHandler to show.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;

import java.io.File;

final class LoadFilesTask implements Runnable {
	final FileListController owner;
	
	private final File directory;
	private final boolean recursive;

	LoadFilesTask(FileListController owner, File directory,
			boolean recursive) {
		this.owner = owner;
		this.directory = directory;
		this.recursive = recursive;
	}

	public final void run() {
		owner.busy = true;
		File[] files;
		if (this.owner.rootMode) 
			files = FileBrowserHelper.listFilesNamed(
							this.directory,
							this.owner.filterText);
		else
			files = this.owner.fileManager
					.listDirectoryFiles(this.directory,
							this.owner.rootMode, this.recursive);
		
		if (files == null)
			files = new File[0];
		this.owner.files = files;

		// The result goes through the handler so that showFiles runs on the handler's thread.
		this.owner.handler.sendMessage(this.owner.handler.obtainMessage(7040,
				files));
		owner.busy = false;
	}
}
