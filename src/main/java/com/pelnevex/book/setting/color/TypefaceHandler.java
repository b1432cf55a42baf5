/*
 * Runs the typeface screen's state changes by message code: background list loads, adapter
 * rebinds, the waiting indicator and the pull-refresh view. Messages come from ListLoadThread,
 * ListScrollListener and the load callbacks. Several cases chain into others through
 * activity.uiHandler: 1100 and 1500 end with 1400 to hide the waiting indicator, and 1200 and 1600
 * end with 1000.
 */
package com.pelnevex.book.setting.color;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.common.ToastUtil;

final class TypefaceHandler extends Handler {

    final TypefaceActivity activity;

    TypefaceHandler(TypefaceActivity typefaceActivity) {
        activity = typefaceActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Every 1000 starts its own thread; callers limit repeats, as ListScrollListener does
            // by checking isRefreshing and a 200 ms gap.
            case 1000:
                // load the list in the background
                ListLoadThread ll = new ListLoadThread(this);
                ll.start();
                break;
            // Pushes the current pageSize and list into the adapter, ends the header refresh and
            // clears isRefreshing.
            case 1100:
                activity.adapter.setPageSize(activity.pageSize);
                activity.adapter.setEntities(activity.typefaceList);
                activity.adapter.notifyDataSetChanged();
                activity.refreshView.doHeaderViewRefreshComplete();
                activity.isRefreshing = false;
                activity.uiHandler.sendEmptyMessage(1400);
                break;
            // An optional non-empty String in obj is shown as a toast. The typefaces are then
            // reset and TypefaceUtils.loadTypefaces(10, false) is called directly here before a
            // full load is requested.
            case 1200:
                Object obj = message.obj;
                if (obj != null && obj instanceof String) {
                    String errorMsg = (String) obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg);
                    }
                }
                TypefaceUtils.resetTypeface();

                TypefaceUtils
                        .loadTypefaces(10, false);
                activity.uiHandler
                        .sendEmptyMessage(1000);
                break;
            case 1300:
                activity.showWaiting(true, 0);
                break;
            case 1400:
                activity.hideWaiting();
                break;
            // Unlike 1100, this turns load-more on, re-enables pull refresh and rebinds the list
            // without changing the adapter's pageSize.
            case 1500:
                activity.isRefreshing = false;
                activity.uiHandler.sendEmptyMessage(1400);
                activity.refreshView.setRefreshEnable(true);
                activity.refreshView.doHeaderViewRefreshComplete();

                activity.adapter.setHasLoadMore(true);
                activity.adapter.setEntities(activity.typefaceList);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1600:
                activity.uiHandler.sendEmptyMessage(1000);
                break;
            // Acts only while load-more is on: it turns it off, ends the header refresh and
            // disables further pull refresh.
            case 1700:
                if (activity.adapter != null && activity.adapter.hasLoadMore()) {
                    activity.adapter.setHasLoadMore(false);
                    activity.refreshView.doHeaderViewRefreshComplete();
                    activity.refreshView.setRefreshEnable(false); // not refresh
                    // anymore.
                }
                break;
            // Ends the header refresh only while load-more is on; the adapter is left unchanged.
            case 1800:
                if (activity.adapter != null && activity.adapter.hasLoadMore()) {
                    activity.refreshView.doHeaderViewRefreshComplete();
                }
                break;
            case 1900:
                // no more items: stop loading on scroll
                activity.listView.setOnScrollListener(null);
                break;
            default:
                break;
        }
    }
}
