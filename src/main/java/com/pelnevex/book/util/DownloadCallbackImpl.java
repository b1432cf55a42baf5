/*
 * Supplies the file, network, cache-directory, logging and file-name operations that UpdateHost
 * asks of its host, each by delegating to the app's own helpers.
 */
package com.pelnevex.book.util;

import android.os.FileUtils;

import app.update.UpdateHost;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.util.FileNames;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public final class DownloadCallbackImpl implements UpdateHost {
    @Override
    public final boolean moveFile(String srcFile, String dstFile) {
        File src = new File(srcFile);
        // A move is a copy followed by a delete. If the copy fails, the source stays in place and
        // the method returns false. After a good copy, the result is whether deleting the source
        // succeeded.
        if (!FileUtils.copyFile(src, new File(dstFile))) {
            return false;
        }
        return src.delete();
    }

    @Override
    public final boolean download(String srcUrl, String fileName) {
        // Only a result code of 0 counts as a successful download.
        return NetworkState.getInstance().download(srcUrl, fileName, true, 10000).getResultCode() == 0;
    }

    @Override
    public final String getCacheDir() {
        return StoragePaths.resolvePath("/download/update_cache");
    }

    @Override
    public final boolean isOnline() {
        return NetworkState.isAvailable();
    }

    @Override
    public final void log(String msg) {
        // Every message is written at error level, whatever it says.
        Logger.error(msg);
    }

    @Override
    public final String getFileName(String url) {
        return FileNames.fromUrl(url);
    }
}
