/*
 * Orders Files or BookItems by size, largest first, using sizes from BookCacheRegistry, and breaks
 * ties with a NameComparator. For BookItems, a directory always comes before a plain file. A pair
 * of mixed types or of other types compares as equal. reset and setQdoPriority do nothing, since
 * the comparator keeps no per-sort state.
 */
package com.pelnevex.book.browser.sort;

import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public final class FileSizeComparator implements FileSortComparator<Object> {
    /**
     * Set by the field initializer, so every constructor gets one, including those whose argument
     * is ignored.
     */
    private NameComparator fallback = new NameComparator();

    public FileSizeComparator(byte ignored) {
    }

    public FileSizeComparator(char ignored) {
    }

    /**
     * Only this constructor initializes StoragePaths.
     */
    public FileSizeComparator() {
        this((byte) 0);
        StoragePaths.init();
    }

    /**
     * Compare by size
     */
    @Override
    public final int compare(Object o1, Object o2) {
        int result = 0;
        if (o1 == null || o2 == null)
            throw new IllegalArgumentException("The file of one is null");

        if ((o1 instanceof File && o2 instanceof File) ||
                (o1 instanceof BookItem && o2 instanceof BookItem)){
            long max1 = 0;
            long max2 = 0;
            if (o1 instanceof File && o2 instanceof File){
                File file1 = (File) o1;
                File file2 = (File) o2;
                max1 = BookCacheRegistry.getSize(file1);
                max2 = BookCacheRegistry.getSize(file2);
            } else if (o1 instanceof BookItem && o2 instanceof BookItem){
                BookItem bookItem1 = (BookItem) o1;
                BookItem bookItem2 = (BookItem) o2;
                if(bookItem1.getFile().isDirectory() && bookItem2.getFile().isFile())
                    return -1;

                else if(bookItem2.getFile().isDirectory() && bookItem1.getFile().isFile())
                    return 1;

                max1 = BookCacheRegistry.getSize(bookItem1.getFile());
                max2 = BookCacheRegistry.getSize(bookItem2.getFile());
            }

            // Larger size first: sizes 500 and 200 give max1 > max2 and a result of -1, so o1
            // sorts ahead.
            if (max1 < max2)
                return 1;
            else if (max1 > max2)
                return -1;
            else
                result = fallback.compare(o1, o2);
        }
        return result;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setQdoPriority(Boolean val) {
    }
}
