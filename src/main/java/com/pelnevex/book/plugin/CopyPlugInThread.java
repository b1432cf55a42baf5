/*
 * Runs on a worker thread to copy a downloaded library file into the plug-in library directory,
 * then marks its list row as installed (state 4).
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.util.file.AssetCopier;

import java.io.File;

final class CopyPlugInThread extends Thread {
  final PlugInDownloadCenterActivity activity;
  private final File file;
  private final String fileName;
  private final PlugInViewHolder item;

  CopyPlugInThread(PlugInDownloadCenterActivity activity, File file, String fileName, PlugInViewHolder item) {
	super();
	this.activity = activity;
	this.file = file;
	this.fileName = fileName;
	this.item = item;
  }

  @Override
  public final void run() {
	// No separator is added here, so the destination is libDir followed directly by the file name.
	AssetCopier.copyFile(this.file.getAbsolutePath(), new StringBuilder(String.valueOf(PlugInFileHelper.libDir)).append(this.fileName).toString());
	// run executes off the UI thread, so the row update is posted to the main looper instead of
	// touching views here.
	PlugInDownloadCenterActivity.postItemState(this.activity, this.item, 4);
  }
}
