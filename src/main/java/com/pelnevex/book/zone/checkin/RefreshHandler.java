/*
 * Runs on the message queue. It turns the activity's year data into two month pages and shows
 * them. On REQUEST_FETCH it hides the loading view, builds the pages, resizes the ViewPager to the
 * tallest page, hands the pages to the adapter, rebuilds the strip indicators, selects the last
 * page and reveals the pager. On RESPONSE_FETCH it reports to the controller whether any page
 * exists. It shares state with CheckinActivity through the activity's package-private fields.
 */
package com.pelnevex.book.zone.checkin;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.pelnevex.book.calendar.YearInfo;

import java.util.ArrayList;

final class RefreshHandler extends Handler {
    final CheckinActivity activity;

    RefreshHandler(CheckinActivity activity) {
        this.activity = activity;
    }

    /**
     * what values for the two messages this handler acts on; any other what goes to Handler's
     * default.
     */
    public final static int REQUEST_FETCH = 1000;

    public final static int RESPONSE_FETCH = 1001;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_FETCH:
                if (this.activity.controller != null) {
                    this.activity.controller.hideLoading();
                }
                YearInfo info = this.activity.checkinData;
                ArrayList<CheckinPage> pages = null;
                // Pages are built only when there are names and months and getMonthCount() is
                // above 2. Otherwise pages stays null, and the adapter ends up with no pages.
                if ((info != null) && (info.getNameCount() > 0)
                        && (info.getMonthCount() > 0)
                        && (3 < info.getMonthCount() + 1)) {
                    // 构建分页数据
                    pages = new ArrayList<CheckinPage>();

                    // One column per name, and the names also serve as the column labels.
                    int columns = info.getNameCount();

                    String[] names = info.getNames();

                    // Uses a YearInfo for the previous year when the month count equals 2, and the
                    // same data otherwise.
                    YearInfo lastYearInfo = (2 == info
                            .getMonthCount()) ? (new YearInfo(info.getYear() - 1))
                            : info;
                    int lastDays = lastYearInfo.getDaysInMonth(1);

                    int currentMonthDayCount = info.getDaysInMonth(2);

                    // The shared row count is the ceiling of days/columns for the longer month.
                    // Example: 31 days in 7 columns is 4 remainder 3, giving 5 rows, and 28 days
                    // give 4, so rows = 5.
                    int rows = Math.max((lastDays % columns == 0) ? (lastDays / columns) : (lastDays
                            / columns + 1),
                            (currentMonthDayCount % columns == 0) ? (currentMonthDayCount / columns)
                                    : (currentMonthDayCount / columns + 1));

                    // Both pages get the same columns and rows, so their grids, and their heights,
                    // match.
                    CheckinPage lastMonth = CheckinLayoutUtils
                            .createPage(
                                    2,
                                    names,
                                    lastDays);
                    lastMonth.setColumns(columns);
                    lastMonth.setRows(rows);

                    pages.add(lastMonth);

                    CheckinPage currentMonth = CheckinLayoutUtils.createPage(
                            3, names,
                            currentMonthDayCount);
                    currentMonth.setColumns(columns);
                    currentMonth.setRows(rows);

                    pages.add(currentMonth);
                }

                // Stored even when null, so that RESPONSE_FETCH can report the empty result.
                this.activity.pages = pages;
                if ((this.activity.checkinData != null)
                        && (this.activity.viewPager != null)
                        && (this.activity.pagerAdapter != null)) {
                    int columns = this.activity.checkinData.getNameCount();
                    // Width is 0 before the pager is laid out, and computeHeight then returns 0.
                    int containerWidth = this.activity.viewPager.getWidth();

                    int containerHeight = CheckinLayoutUtils.computeHeight(
                            pages, columns, containerWidth);
                    ViewGroup.LayoutParams params = this.activity.viewPager
                            .getLayoutParams();
                    // The layout params are reset only when the height really differs, which
                    // avoids a needless relayout.
                    if ((params != null) && (params.height != containerHeight)) {
                        params.height = containerHeight;
                        this.activity.viewPager.setLayoutParams(params);
                    }
                    this.activity.pagerAdapter.setPages(this.activity.pages);
                    // Because the adapter returns POSITION_NONE, this re-renders every page.
                    this.activity.pagerAdapter.notifyDataSetChanged();

                    // Selects the last page, e.g. index 1 when there are 2 pages, or 0 when there
                    // are none.
                    int defaulItem = ((this.activity.pages == null)
                            || (this.activity.pages.isEmpty()) ? 0
                            : this.activity.pages.size() - 1);
                    if (this.activity.pagerStrip != null) {
                        // Rebuilt after notifyDataSetChanged so the indicator count matches the
                        // new pages. setCurrentItem then moves both the pager and the selection.
                        this.activity.pagerStrip.buildIndicators();

                        this.activity.pagerStrip.setCurrentItem(defaulItem);
                    }
                }
                if (this.activity.pagerContainer != null) {
                    // Shows the pager again after onLoadStart hid it.
                    this.activity.pagerContainer.setVisibility(View.VISIBLE);
                }
                break;
            case RESPONSE_FETCH:
                if (this.activity.controller != null) {
                    // showResult is told whether at least one page exists.
                    this.activity.controller
                            .showResult((this.activity.pages != null)
                                    && (!this.activity.pages.isEmpty()));
                }
                if (this.activity.pagerContainer != null) {
                    this.activity.pagerContainer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
