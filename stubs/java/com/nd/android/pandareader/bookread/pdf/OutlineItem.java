// Stand-in for the PDF parser plug-in's classes.
package com.nd.android.pandareader.bookread.pdf;

/** One outline (table of contents) entry: level 1 is the top, page is 0-based. */
public final class OutlineItem {
    public String title;
    public int level;
    public int page;
    public boolean hasSubItem;
    public boolean isExpanded;

    public OutlineItem(String title, int level, int page) {
        this.title = title;
        this.level = level;
        this.page = page;
    }
}
