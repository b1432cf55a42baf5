/*
 * Computes the pager height that fits the tallest page, and creates pages filled with numbered
 * clickable items. RefreshHandler calls createPage for each month and computeHeight to size the
 * ViewPager.
 */
package com.pelnevex.book.zone.checkin;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

import java.util.ArrayList;

public final class CheckinLayoutUtils {
    /**
     * Returns 0 when there are no pages, or when the column count or width is not positive. Null
     * pages are skipped, and the result is the maximum over all pages.
     */
    public static int computeHeight(ArrayList<CheckinPage> pages, int columns,
                                    int containerWidth) {
        int height = 0;
        if ((pages == null) || (pages.isEmpty()) || (columns <= 0)
                || (containerWidth <= 0)) {
            return height;
        }

        for (CheckinPage page : pages) {
            if (page == null) {
                continue;
            }
            int rows = page.getRows();

            // Cell size is the width minus columns+1 one-pixel dividers, divided by columns with
            // integer division, then multiplied by rows. Example: width 700, 7 columns and 5 rows
            // give (700-8)/7=98, 98*5=490, plus 6 divider pixels = 496, plus the header height.
            int contentHeight = (containerWidth - (columns + 1)
                    * 1)
                    / columns * rows;
            int headerHeight = ViewUtils
                    .getDimensionPixelSize(R.dimen.checkin_pager_title_height);

            // 加上分隔线高
            contentHeight += (rows + 1) * 1;

            height = Math.max(height, headerHeight + 0 + contentHeight);
        }
        return height;
    }

    public static CheckinPage createPage(int pageIndex, String[] labels,
                                         int itemCount) {
        return new CheckinPage(pageIndex, labels, createItems(itemCount));
    }

    /**
     * Returns null for a count of zero or less, and GridPageRenderer then draws no grid. Otherwise
     * it creates clickable items labeled "1" to "count", e.g. count 3 gives "1", "2", "3".
     */
    private static ArrayList<CheckinItem> createItems(int count) {
        ArrayList<CheckinItem> items = null;
        if (count <= 0) {
            return items;
        }

        items = new ArrayList<CheckinItem>(count);
        for (int i = 0; i < count; i++) {
            CheckinItem item = new CheckinItem(String.valueOf(i + 1),
                    CheckinItem.TYPE_CLICKABLE);
            items.add(item);
        }
        return items;
    }
}
