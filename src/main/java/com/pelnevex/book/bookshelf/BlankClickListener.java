/*
 * Registers a click handler that does nothing on the detail panel. Having any click listener makes
 * the panel clickable, so taps on it are consumed there instead of reaching views beneath it.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

/**
 * 面板点击监听，用于在非条目上的响应
 */

final class BlankClickListener implements View.OnClickListener {

    /**
     * 设定侦听的绑定对象
     */
    final FileDetailPanel panel;

    /**
     * 构造函数
     *
     * @param fileDetailPanel 绑定面板对象
     */
    BlankClickListener(FileDetailPanel fileDetailPanel) {
        this.panel = fileDetailPanel;
    }

    @Override
    public final void onClick(View v) {
        // 禁止点击面板触发点击响应
    }

}
