/*
 * Accepts a file when its lower-cased name ends with any extension from the ebook_exts string
 * array in the panel activity's resources.
 */
package com.pelnevex.book.bookshelf;

import java.io.File;
import java.io.FileFilter;

import com.pelnevex.book.R;

final class EbookFileFilter implements FileFilter {
    final BookshelfTopPanel bookshelf;

    EbookFileFilter(final BookshelfTopPanel bookshelfTopPanel) {
        this.bookshelf = bookshelfTopPanel;
    }

    @Override
	public final boolean accept(final File file) {
        // A null name skips the loop and returns false.
        if (file.getName() != null) {
            // The array is read again for each file checked, and the first suffix that matches
            // returns true.
            for (final String s : this.bookshelf.activity.getResources().getStringArray(R.array.ebook_exts)) {
                if (file.getName().toLowerCase().endsWith(s)) {
                    final boolean b = true;
                    return b;
                }
            }
        }
        final boolean b = false;
        return b;
    }
}
