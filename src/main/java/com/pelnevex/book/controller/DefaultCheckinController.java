package com.pelnevex.book.controller;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnevex.book.common.view.OnDispatcherListener;
import com.pelnevex.book.common.view.RefreshDispatcher;

/**
 * The check-in page's states in a RefreshDispatcher: loading while the load runs (the listener
 * is told it started and builds the pages), then the content or the error view, whose retry
 * loads again.
 */
public class DefaultCheckinController implements CheckinController {
    private final RefreshDispatcher dispatcher;
    private final CheckinControllerListener listener;

    public DefaultCheckinController(Activity activity, CheckinControllerListener listener) {
        this.listener = listener;
        dispatcher = new RefreshDispatcher(activity);
        dispatcher.setOnDispatcherListener(new OnDispatcherListener() {
            @Override
            public void onRetry() {
                load();
            }
        });
    }

    @Override
    public void setContentView(View content) {
        dispatcher.setContentView(content);
    }

    @Override
    public void attach(FrameLayout parent, FrameLayout.LayoutParams params) {
        parent.addView(dispatcher, params);
    }

    @Override
    public void load() {
        dispatcher.hideError();
        dispatcher.hideContent();
        dispatcher.showLoading(false);
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void hideLoading() {
        dispatcher.hideLoading();
    }

    @Override
    public void showResult(boolean hasContent) {
        dispatcher.hideLoading();
        if (hasContent) {
            dispatcher.showContent();
        } else {
            dispatcher.hideContent();
            dispatcher.showError();
        }
    }
}
