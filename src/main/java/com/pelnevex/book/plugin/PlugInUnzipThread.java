/*
 * Installs a downloaded zipped plugin on a worker thread. It shows the waiting dialog with 1100,
 * extracts the archive and copies the first entry into libDir. It then posts 1200 and 1000, and
 * 1000 carries a ResultMessage that the detail handler turns into a success or failure toast.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 安装PDF插件的工作线程
 */
final class PlugInUnzipThread extends Thread {

	final PlugInDetailActivity activity;
	private final DownloadData data;
	
	PlugInUnzipThread(PlugInDetailActivity activity, DownloadData data) {
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public void run() {
		try {
			activity.handler.sendEmptyMessage(1100);
			// -90 is the failure result, kept unless extraction runs and returns its own code.
			ResultMessage rm = new ResultMessage(-90);
			if (data != null) {
				File downloadZip = new File(data.getBookName());
				if (downloadZip.exists() && downloadZip.isFile()) {
					CompressFileExtractor extractor = new CompressFileExtractor(data.getBookName());
					String entryName = (String) extractor.getEntryNames().get(0);
					// The copy source is the first entry's path inside the zip file's own
					// directory, so the copy expects extraction to place entries there.
					String zipDir = data.getBookName().substring(0, data.getBookName().lastIndexOf(File.separator));
					String unZipInfo = zipDir + File.separator + entryName;
					Logger.debug("unZipInfo: " + unZipInfo);
					
					String destPath = PlugInFileHelper.libDir + entryName;
					// Both paths must resolve inside their directories; an entry named ../x, for
					// example, fails the check and leaves the result at -90.
					if (isInsideDir(new File(zipDir), new File(unZipInfo))
							&& isInsideDir(new File(PlugInFileHelper.libDir), new File(destPath))) {
						//	解压资源
						rm = CompressFileExtractor.extract(data.getBookName(), null, null);
						if (rm.getErrorCode() == 0) {
							//	复制资源
							String srcPath = unZipInfo;
							AssetCopier.copyFile(srcPath, destPath);
						}
					}
				}
			}
			activity.handler.sendEmptyMessage(1200);
			activity.handler.sendMessage(activity.handler.obtainMessage(1000, rm));
		} catch (Exception e) {
			Logger.error(e);
			activity.handler.sendEmptyMessage(1200);
			activity.handler.sendMessage(activity.handler.obtainMessage(1000, new ResultMessage(-90)));
		}
	}
	
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/libx from passing as inside
		// /data/lib.
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return target.getCanonicalPath().startsWith(dirPath);
	}
}
