package com.pelnevex.book.bookshelf;

import android.os.Environment;
import android.text.TextUtils;

import com.pelnevex.book.AppConfig2;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public final class StorageHelper {
    /**
     * Gives an empty string when the config flag is off, external storage is not mounted, or the
     * folder is missing; otherwise gives the full path.
     */
    public static String getReaderDirectory() {
        String str = StoragePaths.externalRoot;
        return !AppConfig2.getInstance().enabled || !Environment.getExternalStorageState().equals("mounted") || !new File(str + "/91PandaReader").exists() ? "" : (str + "/91PandaReader");
    }

    public static boolean isInReaderDirectory(String str) {
        String readerDirectory = getReaderDirectory();
        // An empty path or an empty reader directory always gives false.
        return AppConfig2.getInstance().enabled && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(readerDirectory) && str.startsWith(readerDirectory);
    }
}
