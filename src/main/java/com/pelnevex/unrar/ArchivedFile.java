/*
 * Pairs an archive entry's name with its size. It can only be created inside this package, and
 * only the name is readable.
 */
package com.pelnevex.unrar;

public final class ArchivedFile {

    private String filename;
    private long filesize;

    ArchivedFile(String filename, long fileSize) {
        this.filename = filename;
        this.filesize = fileSize;
    }

    public final String getFileName() {
        return this.filename;
    }

}
