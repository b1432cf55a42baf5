package com.pelnevex.book.browser.filebrowser;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public final class SuffixFileFilter implements FileFilter {

    /** The file name suffix. */
    private String suffix;
    
    public SuffixFileFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File pathname) {
        boolean result = false;
        
        do {
            // 'pathname' must be a valid file.
            if (pathname == null || !pathname.exists()) {
                break;
            }

            // check 'pathname', must be a directory or a file with the suffix.
            String pathStr = pathname.getName().toLowerCase(Locale.getDefault());
            // Directories always pass. Files match the suffix case-insensitively: "Book.TXT"
            // passes for suffix ".txt".
            if (pathname.isDirectory() || pathStr.endsWith(this.suffix.toLowerCase(Locale.getDefault()))) {
                result = true;
                break;
            }
        } while (false);

        return result;
    }
}
