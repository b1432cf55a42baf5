/*
 * Copies a given file into the plugin library directory under the given name on a worker thread.
 * It then posts 3100, which the detail handler turns into a full progress bar followed by a view
 * refresh.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.util.file.AssetCopier;

import java.io.File;

/**
 * 将插件文件复制到库目录的线程
 */
final class PlugInCopyThread extends Thread {

	final PlugInDetailActivity activity;
	private final File file;
	private final String name;
	
	PlugInCopyThread(PlugInDetailActivity activity, File file, String name) {
		this.activity = activity;
		this.file = file;
		this.name = name;
	}
	
	@Override
	public void run() {
		AssetCopier.copyFile(file.getAbsolutePath(), PlugInFileHelper.libDir + name);
		activity.handler.sendEmptyMessage(3100);
	}
}
