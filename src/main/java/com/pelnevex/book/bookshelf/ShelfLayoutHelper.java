/*
 * Computes the bookshelf grid geometry from the screen's shorter and longer pixel sides. The
 * constructor sets itemWidth from the long side, sets rowCount to 3 and stores the column count on
 * the activity. It may then shrink longSide by 30 dp, so later getColumnCount calls can return a
 * different value. The height results subtract the status bar, a 44 dp bar and a 50 or 54 dp bar
 * before dividing.
 */
package com.pelnevex.book.bookshelf;

import android.os.Build;

import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;

final class ShelfLayoutHelper {
    final BookShelfActivity activity;
    private int shortSide;
    private int longSide;
    int rowCount;
    int itemWidth;

    public ShelfLayoutHelper(BookShelfActivity activity) {
        this.activity = activity;
        this.rowCount = 4;
        this.itemWidth = 210;
        BookShelfActivity.clearListMode(activity);
        // Taking min and max makes both sides the same in either orientation.
        this.shortSide = Math.min(activity.getResources().getDisplayMetrics().heightPixels,
                                  activity.getResources().getDisplayMetrics().widthPixels);
        this.longSide = Math.max(activity.getResources().getDisplayMetrics().heightPixels,
                                 activity.getResources().getDisplayMetrics().widthPixels);
        // Two specific device models get the long side reduced, one by a fixed 60 px and the other
        // by the system bar height.
        if (Build.MODEL.equals("Kindle Fire")) {
            this.longSide -= 60;
        } else if (Build.DEVICE.equals("grouper")) {
            this.longSide -= ViewUtils.getSystemBarHeight();
        }
        // For example, a long side of 1280 px gives 130 dp, and a long side of 800 px gives 135
        // dp.
        if (this.longSide > 960) {
            this.itemWidth = ViewUtils.dipToPx(130.0f);
        } else {
            this.itemWidth = ViewUtils.dipToPx(135.0f);
        }
        this.rowCount = 3;
        activity.columnCount = getColumnCount();
        if (needsExtraMargin()) {
            this.longSide = (int)(this.longSide - ViewUtils.dipToPxFloat(30.0f));
        }
    }

    public final int getMaxRows() {
        SettingManager.getInstance();
        if (BookFileUtils.isWideLayout(this.shortSide, this.longSide, SettingManager.getLayoutOption())) {
        }
        // Returns 3 whichever way the layout check comes out.
        return 3;
    }

    public final boolean needsExtraMargin() {
        int statusBarHeight = StatusBarHeight.getHeightSync(this.activity.hostActivity);
        int availHeight = this.longSide - statusBarHeight - ViewUtils.dipToPx(44.0f) - ViewUtils.dipToPx(54.0f);
        // Example at density 1 with a 50 px status bar and longSide 1280: availHeight is
        // 1280-50-44-54=1132. With 3 columns of 130, 1132-390=742, which is more than 40, so the
        // result is true.
        return (this.activity.columnCount <= 2 && availHeight - this.activity.columnCount * this.itemWidth > ViewUtils.dipToPxFloat(30.0f)) || (this.activity.columnCount == 3 && availHeight - this.activity.columnCount * this.itemWidth > ViewUtils.dipToPxFloat(40.0f));
    }

    public final int getColumnCount() {
        int statusBarHeight = StatusBarHeight.getHeightSync(this.activity.hostActivity);
        // Integer division rounds down. At density 1 with a 50 px status bar and longSide 1280,
        // (1280-50-44-50)/130 = 1136/130 = 8.
        return (this.longSide - statusBarHeight - ViewUtils.dipToPx(44.0f) - ViewUtils.dipToPx(50.0f)) / this.itemWidth;
    }

    public final int getItemWidth() {
        // Example at density 1 with shortSide 800: (800-20)/3-6 = 260-6 = 254.
        return ((this.shortSide - (ViewUtils.dipToPx(10.0f) * 2)) / getMaxRows()) - ViewUtils.dipToPx(6.0f);
    }

    public final int getPageWidth() {
        int statusBarHeight = StatusBarHeight.getHeightSync(this.activity.hostActivity);
        // Divides by a column count computed again now, not by the stored activity.columnCount.
        return (this.longSide - statusBarHeight - ViewUtils.dipToPx(44.0f) - ViewUtils.dipToPx(54.0f)) / this.activity.layoutHelper.getColumnCount();
    }
}
