package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.view.View;

/**
 * One instance is reused for many items of a type, so keep no per-item state.
 */
public interface ItemRenderer {
    /**
     * 渲染分页元素
     * 
     * @param context
     *            当前上下文
     * @param item
     *            元素数据
     * @param listener
     *            事件监听器
     * @return 元素View
     */
    public View renderItem(Context context, CheckinItem item,
                           CheckinListener listener);
}
