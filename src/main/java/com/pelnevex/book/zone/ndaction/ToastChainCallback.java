/*
 * Signals that one toast has finished, so the next one in a chain can start.
 */
package com.pelnevex.book.zone.ndaction;

interface ToastChainCallback {
    public void onFinish();
}
