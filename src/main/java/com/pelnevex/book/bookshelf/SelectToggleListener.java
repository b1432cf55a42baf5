/*
 * Toggles whether a book is selected for chapter caching. Each click flips the checkbox, passes
 * the new value to ChapterPushScheduler.updateEntry before the box is redrawn, and drops a click
 * whose new state equals the last one applied.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.bookread.data.ChapterPushInfo;
import com.pelnevex.book.zone.push.ChapterPushScheduler;

/**
 * 选中状态切换监听器.
 */

final class SelectToggleListener implements View.OnClickListener {

    /**
     * 设置的设定选项
     */
    private final View selectView;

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
     * @param selectBox 选择框
     * @param file      条目对象
     */
    SelectToggleListener(
            FileDetailPanel filePanel, View selectBox, ChapterPushInfo file) {
        panel = filePanel;
        selectView = selectBox;
        fileEntry = file;
        // -1 matches neither 0 nor 1, so the first click is always applied.
        lastState = -1;
    }

    @Override
    public final void onClick(View v) {
        if (selectView == null) {
            return;
        }
        final boolean selectState = !selectView.isSelected();
        int state = selectState ? 1 : 0;
        if (lastState == state) {
            return;
        }
        // The scheduler is updated before the view, so the box changes only after updateEntry
        // returns.
        ChapterPushScheduler.updateEntry(fileEntry,
                selectState);
        if (selectView != null) {
            selectView.setSelected(selectState);
        }
        lastState = state;
    }

}
