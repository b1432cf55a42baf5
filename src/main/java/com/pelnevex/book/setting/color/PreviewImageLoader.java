package com.pelnevex.book.setting.color;

import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the preview image of a font that the server offers (its poster) into the cache file,
 * then tells the callback.
 */
final class PreviewImageLoader extends Thread {
    final TypefaceViewBinder binder;
    private final TypefaceEntity entity;
    private final String path;
    private final PreviewImageCallback callback;
    private final File file;

    PreviewImageLoader(TypefaceViewBinder binder, TypefaceEntity entity, String path,
            PreviewImageCallback callback, File file) {
        this.binder = binder;
        this.entity = entity;
        this.path = path;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        String url = entity.getPreviewUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(path);
            } catch (Exception e) {
                in.close();
                connection.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            callback.onLoaded();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
