/*
 * Downloads a URL to a file on its own thread. The download goes into a temporary file named with
 * the target path, a dot and the current time. Any result code other than 0 deletes that file; a
 * code of 0 renames it to the target, so the download is written only to the temporary name.
 */
package com.pelnevex.book.util;

import com.pelnevex.book.download.DownloadRequestCallback;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;

final class FileDownloadThread extends Thread {
    FileDownloadThread(String path, String url) {
        this.filePath = path;
        this.url = url;
        this.listener = null;
    }

    @Override
    public final void run() {
        super.run();

        int result = 0;
        // Deleting the target first means a failed download leaves no file at filePath.
        ViewUtils.deleteFile(filePath);

        // 先下载到零时存放处，下载成功后改成真实名称
        String tempPath = filePath + "." + System.currentTimeMillis();

        // 开始下载
        if (NetworkState.forMethod(HttpMethod.get).download(url, tempPath, false, -1).getCode() != 0) {
            ViewUtils.deleteFile(tempPath);
            result = -1;

        } else {
            ViewUtils.renameFile(tempPath, filePath);
            result = 0;
        }

        if (listener != null) {
            if (result == 0) {
                listener.onSuccess(0, url);

            } else {
                listener.onError(-1, new Exception("download failed"));
            }
        }
    }

    private final String url;
    private final String filePath;
    private final DownloadRequestCallback listener;
}
