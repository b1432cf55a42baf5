// Stands in for the SmartUpdate SDK's download of an update package.
package com.nd.android.smartupdate.util;

import android.content.Context;
import android.os.Handler;

import com.pelnevex.book.BookUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the package from the content server ("smartupdate/<package>.apk") into localPath,
 * posting the percent done to the handler as message 1 (arg1).
 */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    public static boolean download(Context context, String localPath, String packageName, Handler handler,
            Handler callbackHandler) {
        File target = new File(localPath);
        File part = new File(localPath + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BookUrls.baseUrl + "smartupdate/"
                    + packageName + ".apk").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (handler != null && total > 0) {
                        handler.obtainMessage(1, (int) (done * 100 / total), 0).sendToTarget();
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            return part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
