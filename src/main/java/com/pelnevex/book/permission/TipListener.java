/*
 * Callbacks from a tip dialog's confirm button, key events and cancel button.
 */
package com.pelnevex.book.permission;

/**
 * 帮助提示事件回调
 *
 *
 */
public interface TipListener {

    void onConfirm();

    void onKey(int keyCode);

    void onCancel();

}
