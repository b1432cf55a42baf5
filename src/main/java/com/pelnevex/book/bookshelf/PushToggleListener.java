/*
 * Toggles the reminder option for one book. Each click flips the checkbox at once and sends the
 * new value through PushBookManager, whose answer PushResultCallback writes back to the same
 * checkbox.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.push.PushBookManager;

/**
 * 推送状态切换监听器.
 */

final class PushToggleListener implements View.OnClickListener {

    /**
     * 设置的设定选项
     */
    private final View toggleView;

    /**
     * 持有的图书数据
     */
    private final ChapterPushInfo fileEntry;

    /**
     * 持有的面板环境对象
     */
    final FileDetailPanel panel;

    /**
     * 上一次状态值
     */
    private int lastState;

    /**
     * 构造函数.
     *
     * @param filePanel 文件详情面板
     * @param pushView  自动推送属性
     * @param file      条目对象
     */
    PushToggleListener(
            FileDetailPanel filePanel, View pushView, ChapterPushInfo file) {
        this.panel = filePanel;
        this.toggleView = pushView;
        this.fileEntry = file;
        // -1 matches neither 0 nor 1, so the first click always goes through.
        lastState = -1;
    }

    @Override
    public final void onClick(View v) {
        if (toggleView == null) {
            return;
        }
        final boolean pushState = !toggleView.isSelected();
        int state = pushState ? 1 : 0;
        // A click is dropped when its new state equals the last one sent. After sending 0, if the
        // result marks the box selected again, the next click also computes 0 and does nothing.
        if (lastState == state) {
            return;
        }
        if (toggleView != null) {
            toggleView.setSelected(pushState);
            PushBookManager.updatePushStatus(panel.activity,
                    pushState, new PushResultCallback(this,
                            toggleView), fileEntry.bookId, 0);
        }
        lastState = state;
    }
}
