package com.pelnevex.book.download;

import android.app.Activity;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.booklib.util.storage.StoragePaths;

/**
 * Downloads one file into a folder under the app directory, on the caller's thread; cancel()
 * from another thread stops it.
 */
public final class FileDownloader {

    private final String url;
    private final String folder;
    private final String fileName;
    private volatile DownloadSession session;
    private String filePath;

    public FileDownloader(Activity activity, String url, String folder, String fileName) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
    }

    /** True when the file has been written. */
    public boolean download() {
        String dir = StoragePaths.resolveDir(folder.endsWith("/") ? folder : folder + "/", 20971520L);
        if (dir == null) {
            return false;
        }
        String path = (dir.endsWith("/") ? dir : dir + "/") + fileName;
        session = NetworkState.getInstance(HttpMethod.get);
        ResultMessage result = session.download(url, path, true, -1);
        session = null;
        if (result.getErrorCode() != DownloadSession.CODE_OK) {
            return false;
        }
        filePath = path;
        return true;
    }

    public String getFilePath() {
        return filePath;
    }

    public void cancel() {
        DownloadSession running = session;
        if (running != null) {
            running.onSessionEnd();
        }
    }

    /** Forgets the session and the file's path. */
    public void release() {
        session = null;
        filePath = null;
    }
}
