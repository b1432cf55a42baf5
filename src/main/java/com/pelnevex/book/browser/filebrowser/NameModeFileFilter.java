package com.pelnevex.book.browser.filebrowser;

import java.io.File;
import java.io.FileFilter;

final class NameModeFileFilter implements FileFilter {

    /**
     * 'FileBrowser2' instance.
     */
    final FileBrowser2 browser;

    /**
     * Filter mode.
     */
    final private int mode;

    /**
     * Constructor.
     * @param instance 'FileBrowser2' instance.
     */
    NameModeFileFilter(FileBrowser2 instance, int p_mode) {
        this.browser = instance;
        this.mode = p_mode;
    }

    @Override
    public final boolean accept(File pathname) {
        // Accepts files by name suffix for the given mode only. Unlike SuffixFileFilter, there is
        // no directory or existence check here.
        return FileBrowser2.hasSuffixFromResource(pathname.getName(), this.mode);
    }
}
