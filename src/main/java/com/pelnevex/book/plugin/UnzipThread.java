/*
 * Prepares a downloaded plug-in archive on a background thread, then hands the result to the main
 * thread. It unpacks the archive, copies its first entry from the archive's folder into the
 * plug-in library directory, and posts an UnzipResultHandler carrying success or failure. Any
 * exception counts as failure.
 */
package com.pelnevex.book.plugin;

import android.os.Looper;

import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.List;

final class UnzipThread extends Thread {

	final PlugInDownloadCenterActivity activity;
	private final DownloadData data;
	private final PlugInViewHolder item;

	UnzipThread(PlugInDownloadCenterActivity activity, DownloadData data,
			PlugInViewHolder item) {
		this.activity = activity;
		this.data = data;
		this.item = item;
	}

	@Override
	public final void run() {
		try {
			boolean success = false;
			ResultMessage resultMessage = new ResultMessage(
					-90);
			if (data != null) {
				File srcFile = new File(data.getBookName());
				if (srcFile.exists() && srcFile.isFile()) {
					CompressFileExtractor cfd = new CompressFileExtractor(
							data.getBookName());
					// The parent folder keeps its trailing separator; for example "/a/b/x.zip"
					// gives "/a/b/". A path with no separator makes substring throw, and the catch
					// below reports failure.
					int index = data.getBookName().lastIndexOf(File.separator);
					StringBuilder sb = new StringBuilder(data.getBookName()
							.substring(0, index));
					sb.append(File.separator);
					String parentPathString = sb.toString();
					List<String> list = cfd.getEntryNames();
					// Only the first entry name is used; an empty list throws and is reported as
					// failure.
					String filename = list.get(0);
					StringBuilder builder = new StringBuilder();
					builder.append("unZipInfo: ");
					builder.append(parentPathString);
					builder.append(filename);
					Logger.info(builder.toString());
					// The extraction gets no target directory and no version, and the copy below
					// looks for the entry next to the archive.
					resultMessage = CompressFileExtractor.extract(data.getBookName(),
							null, null);
					if (resultMessage.getErrorCode() == 0) {
						// 将该文件复制到数据目录下
						StringBuilder sourcePath = new StringBuilder(
								parentPathString);
						sourcePath.append(filename);
						// The destination is PlugInFileHelper.libDir joined directly to the entry
						// name, so libDir must already end with a separator.
						StringBuilder targetPath = new StringBuilder(PlugInFileHelper.libDir);
						targetPath.append(filename);
						AssetCopier.copyFile(sourcePath.toString(), targetPath.toString());
					}
				}
			}
			int code = resultMessage.getErrorCode();
			if (code == 0) {
				success = true;
			}
			Looper mainLooper = Looper.getMainLooper();
			new UnzipResultHandler(this, mainLooper, success, item)
					.sendEmptyMessage(0);
		} catch (Exception e) {
			Logger.e(e);
			new UnzipResultHandler(this, Looper.getMainLooper(), false, item)
					.sendEmptyMessage(0);
		}
	}
}
