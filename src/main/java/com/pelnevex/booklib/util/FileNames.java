package com.pelnevex.booklib.util;

/** The file name a URL's download is saved under: its last path part without the query. */
public final class FileNames {

    private FileNames() {
    }

    public static String fromUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? Integer.toHexString(url.hashCode()) : name;
    }
}
