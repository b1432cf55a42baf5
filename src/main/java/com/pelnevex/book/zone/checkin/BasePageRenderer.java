/*
 * Builds one pager page as a FrameLayout with the grid content below a header. The header holds
 * the page number at the top left and a row of column labels at the bottom. Subclasses supply the
 * grid through buildPageContent. They fill it with cells from renderItem, which creates item
 * renderers through ItemRendererFactory and caches them by item type. renderPage is final, so
 * every page gets the same header, whichever subclass builds the content.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;

public abstract class BasePageRenderer implements PageRenderer {
    /**
     * Cache of item renderers keyed by item type plus 1000, filled lazily in renderItem. Each
     * type's renderer is therefore created once per page renderer and reused for every cell on
     * every page it draws.
     */
    private SparseArray<ItemRenderer> itemRenderers = new SparseArray<ItemRenderer>();

    protected final static int resolveColor(Context context, int colorResourceId) {
        Resources res = context.getResources();
        return res.getColor(colorResourceId);
    }

    private final static float resolveDimension(Context context,
                                                int dimensionResourceId) {
        Resources res = context.getResources();
        return res.getDimension(dimensionResourceId);
    }

    /**
     * Rounds to the nearest pixel for non-negative sizes: 12.6 becomes 13.1 and truncates to 13,
     * while 12.4 becomes 12.9 and truncates to 12.
     */
    private final static int resolveDimensionPixels(Context context,
                                                    int dimensionResourceId) {
        float size = resolveDimension(context, dimensionResourceId);
        return (int) (size + 0.5f);
    }

    /**
     * 构建标签行
     * 
     * @param context
     *            当前上下文
     * @param page
     *            分页数据
     * @return 标签行视图
     */
    private static View buildLabelRow(Context context, CheckinPage page) {
        // Returns null while columns are still 0 (unset) or when there are no labels. The page
        // itself must be non-null, which renderPage checks before this runs.
        if (context == null || (page.getColumns() <= 0)
                || (page.getLabels() == null)) {
            return null;
        }
        LinearLayout labelRow = new LinearLayout(context);
        labelRow.setOrientation(LinearLayout.HORIZONTAL);

        // One params object is shared by all cells in the row, and weight 1 splits the row's spare
        // width evenly across them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        int columns = page.getColumns();
        String[] labels = page.getLabels();
        int size = labels.length;
        for (int i = 0; i < columns; i++) {
            // Columns beyond the labels array get an empty label. For example, 7 columns with 5
            // labels leave cells 5 and 6 blank.
            String label = (i < size) ? labels[i] : "";
            TextView labelView = null;
            if (context != null && (!TextUtils.isEmpty(label))) {
                labelView = new TextView(context);
                labelView.setGravity(Gravity.CENTER);
                labelView.setTextColor(resolveColor(context,
                        R.color.checkin_pager_title_text));
                labelView
                        .setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                resolveDimension(
                                        context,
                                        R.dimen.checkin_pager_title_item_text_size));
                labelView.setText(label);
            }
            if (labelView != null) {
                labelRow.addView(labelView, params);
            } else {
                // An empty label still takes a weighted blank View, so each later label stays
                // above its own grid column.
                labelRow.addView(new View(context), params);
            }
        }
        return labelRow;
    }

    protected final View renderItem(Context context, CheckinItem item,
                                    CheckinListener listener) {
        View view = null;
        if (item == null) {
            return view;
        }
        // Example: an item of type 1 is looked up under key 1001, and on a miss the factory
        // creates a ClickableItemRenderer for it.
        int type = item.getType();
        int rendererType = type + 1000;
        if (this.itemRenderers != null) {
            ItemRenderer renderer = this.itemRenderers.get(rendererType);
            if (renderer == null) {
                // The factory returns null for unknown types. Null is not cached, so the lookup is
                // repeated for the next such item, and this method returns null.
                renderer = ItemRendererFactory.createItemRenderer(type);
                if (renderer != null) {
                    this.itemRenderers.put(rendererType, renderer);
                }
            }

            if (renderer != null) {
                view = renderer.renderItem(context, item, listener);
            }
        }

        return view;
    }

    @Override
    public final View renderPage(Context context, CheckinPage page,
                                 CheckinListener listener) {
        if ((context == null) || (page == null)) {
            return null;
        }

        // Root of the page: the content goes in first with a top margin, and the header is stacked
        // over the top band.
        FrameLayout container = new FrameLayout(context);

        // The header height is also used as the content's top margin, so the grid starts just
        // below the header. CheckinLayoutUtils.computeHeight adds the same dimension when it sizes
        // the pager.
        int headerHeight = ViewUtils
                .getDimensionPixelSize(R.dimen.checkin_pager_title_height);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, headerHeight);

        // A null result leaves only the header on the page, for example when the page has no rows,
        // no columns or no items.
        View content = buildPageContent(context, page, listener);
        if (content != null) {
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            contentParams.gravity = Gravity.TOP;
            contentParams.topMargin = 0 + headerHeight;
            container.addView(content, contentParams);
        }

        FrameLayout header = null;
        if (context != null) {
            header = new FrameLayout(context);
            header.setBackgroundColor(resolveColor(context,
                    R.color.checkin_pager_title_background));
            int pageNumber = page.getPageIndex();

            TextView pageIndex = new TextView(context);
            if (context != null) {
                pageIndex.setGravity(Gravity.CENTER);
                pageIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resolveDimension(context, R.dimen.page_number_text_size));
                pageIndex.setTextColor(resolveColor(context,
                        R.color.page_number_text_color));
                // The page index is passed as a string argument into the formatted title resource.
                pageIndex.setText(context.getString(
                        R.string.checkin_pager_index_title,
                        String.valueOf(pageNumber)));

                SkinManager.getInstance().applySkin(pageIndex, 2, false);
            }

            FrameLayout.LayoutParams pageIndexParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            pageIndexParams.gravity = Gravity.TOP;
            // The page number sits at the top left of the header, offset by the two margin
            // dimensions.
            pageIndexParams.topMargin = resolveDimensionPixels(context,
                    R.dimen.page_number_top_margin);
            pageIndexParams.leftMargin = resolveDimensionPixels(context,
                    R.dimen.page_number_left_margin);
            header.addView(pageIndex, pageIndexParams);

            // Null when the columns or labels are missing, and then the header shows only the page
            // number.
            View labelRow = buildLabelRow(context, page);
            if (labelRow != null) {
                FrameLayout.LayoutParams labelRowParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Pinned to the bottom of the header with a margin, so the labels sit just above
                // the grid's top divider.
                labelRowParams.gravity = Gravity.BOTTOM;
                labelRowParams.bottomMargin = resolveDimensionPixels(context,
                        R.dimen.checkin_pager_title_bottom_margin);
                header.addView(labelRow, labelRowParams);
            }
        }

        if (header != null) {
            // Added after the content, so the FrameLayout draws the header above any overlap with
            // the content.
            container.addView(header, headerParams);
        }
        return container;
    }

    /**
     * Returns the page body, or null to show only the header. It is called once per renderPage,
     * before the header is built.
     */
    protected abstract View buildPageContent(Context context,
                                             CheckinPage page, CheckinListener listener);

}
