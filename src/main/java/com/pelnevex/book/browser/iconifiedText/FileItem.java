/*
 * Describes one file-list row by its icon, name and path. Its display text is worked out from the
 * file on disk on every call, so it follows the file's current state.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.bookshelf.synchro.SyncManager;

import java.io.File;

public final class FileItem {
    private Drawable icon = null;
    private String name = null;
    private String path;
    private int index = -1;
    private boolean checked = false;
    private boolean isFile = false;

    public FileItem(Drawable icon, String name, String path) {
        this.icon = icon;
        this.name = name;
        this.path = path;
    }

    public final Drawable getIcon() { return icon; }
    public final String getName() { return name; }
    public final String getDisplayName() {
        try {
            File f = new File(this.path);
            if (f.isFile()) {
                // isFile is set only here, so isFile() stays false until this method has run.
                this.isFile = true;
                // For a file, the extension is cut at the last dot, so "novel.txt" shows as
                // "novel". A name without a dot makes substring(0, -1) throw, and the catch
                // returns the full name.
                int start = name.lastIndexOf('.');
                return name.substring(0, start);
            }
        } catch (Exception e) {
            return name;
        }
        return name;
    }

    public final int getIndex() { return index; }
    public final void setIndex(int index) { this.index = index; }
    public final String getPath() { return path; }

    /**
     * A directory shows its entry count followed by a resource string, and a file shows its length
     * through SyncManager.formatSize. A null context or a missing path gives "".
     */
    public final String getDescription(Context context) {
        File f = new File(this.path);

        return (context != null && f.exists()) ?
                (f.isDirectory() ?
                        (countEntries(f)+context.getString(2131362373)) :
                        (SyncManager.formatSize((float) f.length()))) :
                "";
    }

    /**
     * listFiles returns null when the directory cannot be listed, and that counts as zero entries.
     */
    private static int countEntries(File dir) {
        File[] entries = dir.listFiles();
        return entries == null ? 0 : entries.length;
    }

    public final boolean isFile() { return this.isFile; }
}
