/*
 * Builds the grid body of a page as a vertical LinearLayout of horizontal rows. Each cell is
 * rendered through renderItem, and every cell is bounded by one-pixel divider views. The divider
 * counts (rows+1 horizontal, columns+1 vertical per row) are the same ones
 * CheckinLayoutUtils.computeHeight allows for. Cells past the item list get blank items, so each
 * row has the same number of cells.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.pelnevex.book.R;

import java.util.ArrayList;

public class GridPageRenderer extends BasePageRenderer {

    @Override
    protected final View buildPageContent(Context context, CheckinPage page,
                                          CheckinListener listener) {
        LinearLayout container = null;
        // Returns null when the context is missing, columns or rows are not positive, or items are
        // null or empty. renderPage then shows only the header.
        if ((context == null) || (page.getColumns() <= 0)
                || (page.getRows() <= 0) || (page.getItems() == null)
                || (page.getItems().isEmpty())) {
            return container;
        }

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        LayoutParams horizontalDividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        LayoutParams verticalDividerParams = new LayoutParams(1,
                LayoutParams.MATCH_PARENT);
        // Rows and cells both use weight 1, so the rows split the height and the cells split each
        // row's width evenly.
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rowParams.weight = 1;
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        itemParams.weight = 1;

        ArrayList<CheckinItem> items = page.getItems();
        int size = items.size();
        int columns = page.getColumns();
        int rows = page.getRows();

        LinearLayout row = null;
        for (int i = 0; i < rows; i++) {
            // The top border is added once, before the first row.
            if (i == 0) {
                LinearLayout divider = new LinearLayout(context);
                divider.setBackgroundColor(resolveColor(context,
                        R.color.checkin_pager_day_divider));
                container.addView(divider, horizontalDividerParams);
            }

            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(row, rowParams);
            for (int j = 0; j < columns; j++) {
                // Left border of each row.
                if (j == 0) {
                    LinearLayout divider = new LinearLayout(context);
                    divider.setBackgroundColor(resolveColor(context,
                            R.color.checkin_pager_day_divider));
                    row.addView(divider, verticalDividerParams);
                }
                // Indexes past the list get a blank TYPE item. Example: 31 items in 7 columns and
                // 5 rows leave indexes 31 to 34 as blanks.
                CheckinItem item = ((i * columns + j < size) ? items.get(i
                        * columns + j) : new CheckinItem("", CheckinItem.TYPE));
                row.addView(renderItem(context, item, listener), itemParams);

                LinearLayout divider = new LinearLayout(context);
                divider.setBackgroundColor(resolveColor(context,
                        R.color.checkin_pager_day_divider));
                // A divider follows every cell, so the last one forms the row's right border.
                row.addView(divider, verticalDividerParams);
            }
            LinearLayout divider = new LinearLayout(context);
            divider.setBackgroundColor(resolveColor(context,
                    R.color.checkin_pager_day_divider));
            // A divider goes under each row, and the one after the last row is the bottom border.
            container.addView(divider, horizontalDividerParams);
        }
        return container;
    }
}
