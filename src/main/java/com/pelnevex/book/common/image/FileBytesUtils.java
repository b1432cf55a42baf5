/*
 * Reads whole files into byte arrays and writes byte arrays to files on separate threads.
 */
package com.pelnevex.book.common.image;

import android.text.TextUtils;

import com.pelnevex.booklib.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件字节读写
 * 
 * 
 */
public final class FileBytesUtils {

	/**
	 * Copies the file into memory in 2048-byte chunks; returns null for a null or missing file or
	 * when reading fails, which is logged, and closes both streams in finally.
	 */
	public static byte[] readBytes(File file) {
		byte[] bytes = null;

		if (file != null && file.exists()) {
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bos = new BufferedOutputStream(baos);

				int readLen = 0;
				byte[] buffer = new byte[2048];
				while ((readLen = bis.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, readLen);
				}
				bos.flush();
				bytes = baos.toByteArray();
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						Logger.log(e);
					}
				}

				if (bis != null) {
					try {
						bis.close();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}
		return bytes;
	}

	/**
	 * Starts a new thread per call running FileWriteTask and returns at once, with no report of
	 * success; null or empty bytes or an empty path do nothing.
	 */
	public static void writeBytesAsync(byte[] bytes, String filePath) {
		if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			new Thread(new FileWriteTask(bytes, file)).start();
		}
	}
}
