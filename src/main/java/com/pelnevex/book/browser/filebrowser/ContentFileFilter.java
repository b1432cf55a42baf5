package com.pelnevex.book.browser.filebrowser;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookFileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Content file filter; if the target file is directory, or it has a supported extension and its name contains
 * content substring, then return true.
 */
public final class ContentFileFilter implements FileFilter {

    /** The file name filter. */
    private String keyword;

    /** Supported formats. */
    private String[] extensions = ApplicationInit.appContext.getResources().getStringArray(R.array.list_file);

    /**
     * Constructor.
     * 
     * @param keyword the keyword to filter.
     */
    public ContentFileFilter(String keyword) {
        super();

        // Rejected here because every name contains the empty string, so an empty keyword would
        // match every supported file.
        if (TextUtils.isEmpty(keyword)) { // 'content' must NOT be empty.
            throw new IllegalArgumentException("the 'content' is null or empty");
        }
        this.keyword = keyword;
    }

    /**
     * @see java.io.FileFilter#accept(java.io.File)
     */
    @Override
    public final boolean accept(File pathname) {
        boolean result = false;

        do {
            // 'pathname' must be a valid file.
            if (pathname == null || !pathname.exists()) {
                break;
            }

            // check 'pathname', must be a directory or a file with specified extension.
            String pathStr = pathname.getName().toLowerCase(Locale.getDefault());
            // Directories always pass, without a keyword check.
            if (pathname.isDirectory()) {
                result = true;
                break;
            } else {
                // Extensions are compared with the lowercased name as given, so the resource
                // entries must be lowercase to match.
                for (String extension : this.extensions) {
                    if (pathStr.endsWith(extension)) { // file extension matches.
                        // check 'pathname', if name contains substring 'this.keyword', return true.
                        String name = BookFileUtils.getBookName(pathStr);
                        if (!TextUtils.isEmpty(name)
                                && name.indexOf(this.keyword.toLowerCase(Locale.getDefault())) >= 0) {
                            result = true;
                            // This break leaves only the extension loop; the do-while then ends on
                            // its own.
                            break;
                        }
                    }
                }
            }
        } while (false);

        return result;
    }
}
