/*
 * Pairs a cover ImageView with the file it shows, starting with no file, no drawable and the
 * pending flag set. reset only sets that flag back to true and leaves the file and view as they
 * are.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public final class CoverHolder {
    private Drawable drawable;
    private File file = null;
    private ImageView imageView;
    private int loadState = 0;
    private String loadKey = null;
    private boolean pending = true;

    public CoverHolder(ImageView imageView) {
        this.imageView = imageView;
        this.drawable = null;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final File getFile() {
        return this.file;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final void reset() {
        this.pending = true;
    }
}
