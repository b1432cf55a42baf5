/*
 * Runnable that replaces a file's contents with a byte array, off the caller's thread.
 */
package com.pelnevex.book.common.image;

import com.pelnevex.booklib.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class FileWriteTask implements Runnable {

	private final byte[] data;
	private final File file;

	FileWriteTask(byte[] data, File file) {
		this.data = data;
		this.file = file;
	}

	@Override
	public final void run() {
		writeToFile(data, file);
	}

	/**
	 * An existing file is deleted first, otherwise its parent folders are created; a failed write
	 * is logged and the partly written file deleted, so no truncated file is left behind.
	 */
	private static void writeToFile(byte[] bytes, File file) {
		if (bytes != null && file != null) {
			if (file.exists()) {
				file.delete();
			} else {
				file.getParentFile().mkdirs();
			}
			BufferedOutputStream bos = null;
			try {
				file.createNewFile();
				bos = new BufferedOutputStream(new FileOutputStream(file));
				bos.write(bytes, 0, bytes.length);
				bos.flush();
			} catch (Exception e) {
				Logger.error(e);
				if (file.exists()) {
					file.delete();
				}
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}
	}
}
