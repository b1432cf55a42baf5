/*
 * Callback with no arguments, invoked when showing toasts has finished.
 */
package com.pelnevex.book.zone.ndaction;

public interface ShowToastFinishCallback {
    public void onFinish();
}
