// Stand-in for the PDF parser plug-in's classes.
package com.nd.android.pandareader.bookread.pdf;

/** The outline of the open document and the page the reader stands on; one per viewer. */
public final class OutlineData {
    private static OutlineData instance;

    public OutlineItem[] items;
    public int position;

    public static synchronized OutlineData get() {
        if (instance == null) {
            instance = new OutlineData();
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    /** Trims the titles and marks entries followed by a deeper level as having sub items. */
    public static void toTrim() {
        OutlineItem[] items = get().items;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].title != null) {
                items[i].title = items[i].title.trim();
            }
            items[i].hasSubItem = i + 1 < items.length && items[i + 1].level > items[i].level;
        }
    }

    /** Title of the last outline entry starting at or before page, or null. */
    public static String getOutlineTitle(int page) {
        OutlineItem[] items = get().items;
        String title = null;
        if (items != null) {
            for (OutlineItem item : items) {
                if (item.page <= page) {
                    title = item.title;
                }
            }
        }
        return title;
    }
}
