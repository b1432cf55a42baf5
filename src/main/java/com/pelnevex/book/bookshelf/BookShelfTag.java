/*
 * Holds one shelf item's position, file and optional title as a mutable tag object; hasTitle
 * treats both a null and an empty title as absent.
 */
package com.pelnevex.book.bookshelf;

import android.text.TextUtils;

import java.io.File;

public final class BookShelfTag {
    private File file;
    private int position;
    private String title;

    public BookShelfTag(int position, File file, String title) {
        this.position = position;
        this.file = file;
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean hasTitle() {
        return !TextUtils.isEmpty(this.title);
    }

    public final void setPosition(int position) {
        if (position != this.position) {
            this.position = position;
        }
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * The check compares references rather than using File.equals, so an equal but distinct File
     * object still replaces the stored one.
     */
    public final void setFile(File file) {
        if (this.file != file) {
            this.file = file;
        }
    }

    public final File getFile() {
        return this.file;
    }
}
