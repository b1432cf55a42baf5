/*
 * Applies the reminder state fetched when showFile builds the push rows. The toggle's selected
 * state is set to the reported value, replacing the initial isPushEnabled value.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.push.PushStateListener;

/**
 * 更新状态监听器.
 */

final class PushStatusCallback implements PushStateListener {

    /**
     * 设置的设定选项
     */
    private final View toggleView;


    /**
     * 持有的面板环境对象
     */
    final FileDetailPanel panel;


    /**
     * 构造函数.
     *
     * @param fileDetailPanel 文件详情面板
     * @param pushView        推送属性
     */
    PushStatusCallback(
            FileDetailPanel fileDetailPanel, View pushView) {
        this.panel = fileDetailPanel;
        this.toggleView = pushView;
    }

    @Override
    public void onStateChanged(boolean state) {
        if (toggleView != null) {
            toggleView.setSelected(state);
        }
    }
}
