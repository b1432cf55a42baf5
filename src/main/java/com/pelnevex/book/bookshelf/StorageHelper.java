/*
 * Finds a fixed reader folder under the external storage root and tests whether paths lie inside
 * it. getReaderDirectory returns an empty string unless the config flag is enabled, storage is
 * mounted and the folder exists. isInReaderDirectory is false for an empty path or when no
 * directory is found, and otherwise does a plain prefix match.
 */
package com.pelnevex.book.bookshelf;

import android.os.Environment;
import android.text.TextUtils;

import com.pelnevex.book.AppConfig2;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public final class StorageHelper {
    public static String getReaderDirectory() {
        String root = StoragePaths.externalRoot;
        return !AppConfig2.getInstance().enabled || !Environment.getExternalStorageState().equals("mounted") || !new File(root + "/91PandaReader").exists() ? "" : (root + "/91PandaReader");
    }

    public static boolean isInReaderDirectory(String path) {
        String readerDirectory = getReaderDirectory();
        return AppConfig2.getInstance().enabled && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(readerDirectory) && path.startsWith(readerDirectory);
    }
}
