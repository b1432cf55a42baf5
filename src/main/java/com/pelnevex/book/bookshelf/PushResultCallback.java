/*
 * Applies the result of a reminder update started by PushToggleListener. The toggle's selected
 * state is set to the reported value, replacing the state set right away on click.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.push.PushStateListener;

/**
 * 更新状态监听器.
 */

final class PushResultCallback implements PushStateListener {

    /**
     * 设置的设定选项
     */
    private final View toggleView;

    /**
     * 绑定的上一层侦听器
     */
    final PushToggleListener pushRow;

    /**
     * 构造函数.
     *
     * @param pushToggleListener 推送状态监听器
     * @param pushView           推送属性
     */
    PushResultCallback(PushToggleListener pushToggleListener, View pushView) {
        this.pushRow = pushToggleListener;
        this.toggleView = pushView;
    }

    @Override
    public void onStateChanged(boolean state) {
        if (toggleView != null) {
            toggleView.setSelected(state);
        }
    }
}
