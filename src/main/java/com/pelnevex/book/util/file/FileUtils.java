package com.pelnevex.book.util.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * Deleting and listing files of the app's directories.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file, or the directory with all it holds. */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Deletes the files under dir last changed more than maxAge ms ago. */
    public static void deleteOldFiles(File dir, long maxAge) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            throw new IOException(dir + " is no directory");
        }
        long oldest = System.currentTimeMillis() - maxAge;
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteOldFiles(f, maxAge);
            } else if (f.lastModified() < oldest) {
                f.delete();
            }
        }
    }

    public static File[] listFiles(File dir, FileFilter filter, boolean urgent, boolean sorted) {
        return AssetCopier.listFilesWithOptions(dir, filter, urgent, sorted);
    }
}
