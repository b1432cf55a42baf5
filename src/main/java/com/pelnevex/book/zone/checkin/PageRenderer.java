package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.view.View;

/**
 * Returns a page view or null. The adapter adds nothing for null.
 */
public interface PageRenderer {
    /**
     * 渲染分页
     * 
     * @param context
     *            当前上下文
     * @param page
     *            分页数据
     * @param listener
     *            事件监听器
     * @return 分页View
     */
    public View renderPage(Context context, CheckinPage page,
                           CheckinListener listener);
}
