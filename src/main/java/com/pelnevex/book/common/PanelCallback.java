package com.pelnevex.book.common;

/**
 * Callback interface for Seekbar Panel
 *
 */
public interface PanelCallback {

    public void onShow();

    public void onDismiss(boolean isWithanimation);

    public void onChange();
}
