package com.pelnevex.booklib.file;

import java.io.File;

/** A book file on the device, by its path. */
public final class BookFile {

    private final File file;

    private BookFile(File file) {
        this.file = file;
    }

    /** The book file at path; null when there is no such file. */
    public static BookFile open(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? new BookFile(file) : null;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }
}
