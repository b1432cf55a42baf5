package com.pelnevex.book.bookflip;

import java.util.ArrayList;

/**
 * Collects page texts into one buffer. Only pages 0..pageIndex are live; later list entries are
 * kept for reuse.
 */
public final class TextBuffer {
    public ArrayList<PageSegment> pages = null;
    public StringBuffer text = new StringBuffer(512);
    private boolean[] wordChars = null;
    int wordCount = -1;
    private int pageIndex = -1; // Last added page index
    int scanPos = 0;  // Scan position for calcOffset()
    int scanCount = 0;  // Word count at scan position

    public TextBuffer() {
        wordChars = new boolean[512];
    }

    /**
     * The page list is not cleared. Stale entries are overwritten by the next appendPage calls,
     * and wordCount -1 makes calcOffset rebuild its flags.
     */
    public final void reset() {
        text.delete(0, text.length());
        pageIndex = -1;
        wordCount = -1;
        scanPos = 0;
        scanCount = 0;
    }

    /**
     * @return true if we have pages.
     */
    public final boolean hasPages() {
        return pageIndex != -1;
    }

    /**
     * Add a new page.
     */
    public final void appendPage(long timestamp, String text, int startIndex, int endIndex) {
        if (pages == null)
            pages = new ArrayList<PageSegment>(10);
        pageIndex++;
        // Each page records the buffer length before its text is appended. For example, after
        // pages of 100 and 40 chars, the third page gets 140.
        if (pages.size() > pageIndex) {
         // Reuse existing object
            pages.get(pageIndex).reset(timestamp, startIndex, endIndex, this.text.length());
        } else {
            // New object
            PageSegment p = new PageSegment(timestamp, startIndex, endIndex, this.text.length());
            pages.add(p); // New item.
        }
        this.text.append(text);
    }

    /**
     * Find the page containing the given text index.
     * 
     * @param totalOffset
     *        The given text offset
     * @return The page index; or -1 if no pages are available
     */
    public final int findPageIndex(int totalOffset) {
        if (pages != null) {
            int n = 0;
            // Sums segment lengths (end minus start), not buffer lengths. With lengths 100 and 50,
            // offset 120 gives page 1. Offset 200 runs past the end and returns 0.
            for (int i = 0; i <= pageIndex; i++) {
                n += pages.get(i).getLength();
                if (n > totalOffset)
                    return i;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Convert percentage value to offset.
     * 
     * @param percent
     *        The percent value
     * @param byChars
     *        false to count by words, true to count by characters
     * @return The text index of the given percentage value, or -1 if it was not reached.
     */
    public final int calcOffset(int percent, boolean byChars) {
        int offset = -1;
        int n = text.length();
        // Flags are built once per reset(), and rebuilt when the text outgrows the flag array.
        // Other text appended afterwards is not counted until the next reset.
        if (wordCount == -1 || wordChars.length < n) {
            wordCount = -1;
            // Initialize word delimiter flags
            if (wordChars.length < n) {
                wordChars = new boolean[n];
            }
            // wordCount starts at -1 and counts non-delimiter characters, not words. For example,
            // "ab c" gives 3 flagged chars, so wordCount is 2.
            String sep = "\u3000\u300c*_&\u2026\u300d\n\r/:-?. ";
            for (int i = 0; i < n; i++) {
                if (sep.indexOf("" + text.charAt(i)) == -1) {
                    wordChars[i] = true;
                    wordCount++;
                } else {
                    wordChars[i] = false;
                }
            }
        }
        // By chars: n 1000 at 25 percent returns 251. The result is not capped at n.
        if (!byChars) {
            // By words
            int wc = wordCount * percent / 100 + 1;
            // Scanning resumes where the last call stopped, so rising percents are cheap. A target
            // already passed runs to the end, resets, and returns -1. The next call then starts
            // from 0.
            for (;;) {
                if (scanPos >= n) {
                    // Reset scan position
                    scanPos = 0;
                    scanCount = 0;
                    break;
                }
                if (scanCount == wc) {
                    // Reached the wanted word;
                    // return index of first non blank char
                    offset = skipBlanks(scanPos);
                    break;
                }

                if (wordChars[scanPos])
                    scanCount++;
                scanPos++;
            }
            return offset;
        } else {
            // By chars
            return (n * percent / 100 + 1);
        }
    }

    /**
     * Move index forward to skip spaces;
     * 
     * @param scanPos
     *        Position to start at
     * @return The index of the first non-blank character, at most the last index
     */
    private int skipBlanks(int scanPos) {
        // Never moves past the last index. On empty text the start position is returned unchanged.
        int n = text.length() - 1;
        while (scanPos < n) {
            char c = text.charAt(scanPos);
            if (c == '\u3000' || c == ' ' || c == '\r' || c == '\n')
                scanPos++;
            else
                break;
        }
        return scanPos;
    }

    /**
     * Given a global text offset, calculate the adjusted text index.
     * 
     * @param totalOffset
     *        Global offset in the whole text
     * @return Adjusted offset according to the pages list
     */
    public final int adjustOffset(int totalOffset) {
        // If the page has the first page's timestamp, the first page's startIndex is added.
        // Otherwise the lengths of earlier pages with other timestamps are subtracted. For
        // example, with pages (A, length 100) and (B, length 50), offset 120 gives 20.
        int offset = 0;
        int idx = findPageIndex(totalOffset);
        if (pages == null) {
            offset = -1;
        } else if (pages.get(idx).getTimestamp() == pages.get(0).getTimestamp()) {
            // Same timestamp as 1st page
            offset = pages.get(0).getStartIndex() * -1;
        } else {
            long ts = pages.get(idx).getTimestamp();
            // Discard pages which have the same timestamp.
            for (int i = 0; i < idx; i++) {
                offset = (ts != pages.get(i).getTimestamp() ? offset = offset + pages.get(i).getLength() : offset);
            }
        }
        return totalOffset - offset;
    }

    /**
     * Get the timestamp of the page.
     * 
     * @param idx
     *        Index of the page to retrieve timestamp
     * @return The timestamp of the page being requested, or -1 if the page is
     * out of range
     */
    public final long getPageStart(int idx) {
        // Returns -1 for indexes past the last live page.
        if (pages == null || idx < 0 || idx > pageIndex)
            return -1;
        return pages.get(idx).getTimestamp();
    }

    public final long getCurrentPageStart() {
        return getPageStart(pageIndex);
    }

    public final int getCurrentPageLength() {
        if (pages == null || pageIndex < 0) {
            return -1;
        } else {
            // Returns the stored end index, not end minus start.
            return pages.get(pageIndex).getEndIndex();
        }
    }
}
