package com.pelnevex.booklib.log;

import java.io.File;

/** Text checks used across the app. */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** True for the file system's root or a storage root such as "/sdcard". */
    public static boolean isRootPath(String path) {
        if (isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.getParentFile() == null || file.getParentFile().getParentFile() == null
                || path.equals(com.pelnevex.booklib.util.storage.StoragePaths.getSdPath());
    }
}
