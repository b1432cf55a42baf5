package com.pelnevex.book.bookread.text;

import android.os.Message;

import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.bookread.text.readfile.ChapterIndex;

import java.io.IOException;

/**
 * Splits the service's text file into chapters off the main thread, unless it was split before;
 * progress and the result go to the service's callback handler (1 progress, 2 done, 3 failed).
 */
final class SplitThread extends Thread {

	final SmartSplitChapter service;

	SplitThread(SmartSplitChapter service) {
		this.service = service;
	}

	@Override
	public void run() {
		String path = service.splitFilePath;
		if (path == null) {
			service.callbackHandler.sendEmptyMessage(3);
			return;
		}
		if (service.getSplitState() == 1 && ChapterIndex.indexFile(path).isFile()) {
			service.callbackHandler.obtainMessage(2, -1, 0).sendToTarget();
			return;
		}
		try {
			BookLoader loader = new BookLoader(path);
			loader.open();
			ChapterIndex index = ChapterIndex.scan(loader.getText(), new ChapterIndex.Progress() {
				@Override
				public boolean onProgress(int percent) {
					Message.obtain(service.callbackHandler, 1, percent, 0).sendToTarget();
					return !SmartSplitChapter.sStopped;
				}
			});
			if (index == null) {
				service.callbackHandler.sendEmptyMessage(3);
				return;
			}
			index.save(ChapterIndex.indexFile(path));
			service.callbackHandler.obtainMessage(2, index.offsets.size(), 0).sendToTarget();
		} catch (IOException e) {
			service.callbackHandler.sendEmptyMessage(3);
		}
	}
}
