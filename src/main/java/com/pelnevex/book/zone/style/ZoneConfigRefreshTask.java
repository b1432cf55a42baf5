/*
 * Runs on a background thread started by loadZoneConfig when the cache file is missing or a
 * refresh is forced. It deletes the file when forced, seeds it from the bundled zone.cfg asset
 * when ConfigManager calls for it, and then sends the action request.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

/**
 * “风格框架体系”区域信息
 */
final class ZoneConfigRefreshTask implements Runnable {
	private final String path;
	private final boolean forceRefresh;
	private final DataPullover requester;
	private final LoadListener callback;
	
	ZoneConfigRefreshTask(String path, boolean forceRefresh, 
			DataPullover requester, LoadListener callback) {
		this.path = path;
		this.forceRefresh = forceRefresh;
		this.requester = requester;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		File file = new File(path);
		// 强制刷新 删除源文件 
		if (forceRefresh && file.exists() && file.isFile()) {
			// Only a regular file is deleted; a directory at the path is left in place.
			file.delete();
		}		
		try {
			if (!ConfigManager.getInstance().isInitialized() || !ConfigManager.getInstance().isUpToDate()) {
				AssetCopier.copyAsset(ApplicationInit.appContext, "zone.cfg", path);
			}				
		} catch (Exception e) {
			// Copy failures are logged and do not prevent the request below.
			Logger.e(e);
		}
		try {
			// Unlike ZoneConfigLoadTask, this ends in an action request, whose error path adds one
			// URL retry through ZoneConfigCallback.
			StyleZoneManager.requestZoneConfigAct(requester, path, callback);
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
