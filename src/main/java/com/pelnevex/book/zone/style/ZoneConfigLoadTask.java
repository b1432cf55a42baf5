/*
 * Runs on a background thread started by loadZoneConfigIfAbsent when the cache file is missing. It
 * seeds the file from the bundled zone.cfg asset whenever ConfigManager is uninitialized or not up
 * to date, then requests the config by URL.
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
final class ZoneConfigLoadTask implements Runnable {
    private final String path;
    private final boolean forceRefresh;
    private final DataPullover requester;
    private final LoadListener callback;
    
    ZoneConfigLoadTask(String path, DataPullover requester,
            LoadListener callback) {
        this.path = path;
        this.forceRefresh = false;
        this.requester = requester;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        File file = new File(path);
        // 强制刷新 删除源文件 
        if (forceRefresh && file.exists() && file.isFile()) {
            file.delete();
        }       
        try {
            // The asset is copied whenever ConfigManager is uninitialized or reports it is not up
            // to date; otherwise the file is left as it is.
            if (!ConfigManager.getInstance().isInitialized() || !ConfigManager.getInstance().isUpToDate()) {
                AssetCopier.copyAsset(ApplicationInit.appContext, "zone.cfg", path);
            }               
        } catch (Exception e) {
            // A failed copy is only logged, and the request below still runs.
            Logger.e(e);
        }
        try {
            // Kept in its own try block so that an exception during copying never stops the URL
            // request from being sent.
            StyleZoneManager.requestZoneConfigUrl(requester, path, callback);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
