/*
 * File filter that accepts a file when FileBrowserHelper.hasSuffixFromResource finds that its name
 * ends with a suffix from the set chosen by mode; directories get no special treatment.
 */
package com.pelnevex.book.browser.filebrowser;

import java.io.File;
import java.io.FileFilter;

final class NameModeFileFilter implements FileFilter {

    /**
     * 'FileBrowserHelper' instance.
     */
    final FileBrowserHelper browser;

    /**
     * Filter mode.
     */
    final private int mode;

    /**
     * Constructor.
     * @param instance 'FileBrowserHelper' instance.
     */
    NameModeFileFilter(FileBrowserHelper instance, int p_mode) {
        this.browser = instance;
        this.mode = p_mode;
    }

    @Override
    public final boolean accept(File pathname) {
        // pathname must not be null, since getName is called on it directly.
        return FileBrowserHelper.hasSuffixFromResource(pathname.getName(), this.mode);
    }
}
