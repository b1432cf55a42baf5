package com.pelnevex.book.common.task;

import android.app.Activity;

import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded chapter archive beside itself on a worker thread, so the chapters of the
 * group can be read while the next group is fetched.
 */
public class BusyState extends Thread {

	private Activity activity;
	private String filePath;
	private String password;
	private String catalogKey;
	private String bookFolder;
	private int pageCount;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setFile(String filePath, String password) {
		this.filePath = filePath;
		this.password = password;
	}

	public void setBookInfo(String filePath, String catalogKey, String bookFolder, int pageCount) {
		this.filePath = filePath;
		this.catalogKey = catalogKey;
		this.bookFolder = bookFolder;
		this.pageCount = pageCount;
	}

	@Override
	public void run() {
		if (filePath == null)
			return;
		File zip = new File(filePath);
		File dir = zip.getParentFile();
		byte[] buffer = new byte[8192];
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zip));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				// entries naming a place outside the folder are skipped
				if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
