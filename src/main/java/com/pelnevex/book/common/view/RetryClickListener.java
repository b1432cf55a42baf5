package com.pelnevex.book.common.view;

import android.view.View;

/**
 * The retry button of a RefreshDispatcher's error view: the error hides and the listener retries.
 */
final class RetryClickListener implements View.OnClickListener {
    final RefreshDispatcher dispatcher;

    RetryClickListener(RefreshDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onClick(View v) {
        dispatcher.hideError();
        if (dispatcher.dispatcherListener != null) {
            dispatcher.dispatcherListener.onRetry();
        }
    }
}
