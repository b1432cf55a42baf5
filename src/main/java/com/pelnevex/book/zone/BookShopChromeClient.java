/*
 * Replaces the WebView's JavaScript dialogs for the store page: alerts become toasts and confirms
 * become an app dialog. onReceivedTitle only defers to the default.
 */
package com.pelnevex.book.zone;

import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

public final class BookShopChromeClient extends WebChromeClient {
    final BookShopActivity activity;

    public BookShopChromeClient(BookShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String s) {
        super.onReceivedTitle(view, s);
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url, String msg, JsResult jsresult) {
        // The alert is acknowledged at once, so the page script resumes without waiting for the
        // toast.
        ToastUtil.show(msg);
        jsresult.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webview, String url, String msg, JsResult jsresult) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(activity.getResources().getString(R.string.title_notification));
        builder.setMessage(msg);
        // Each button listener resolves the JsResult: OK confirms it, so confirm() returns true to
        // the script, and Cancel cancels it, so it returns false.
        builder.setPositiveButton(activity.getResources().getString(R.string.ok),
                new JsConfirmPositiveListener(this, jsresult));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                new JsConfirmNegativeListener(this, jsresult));
        Dialog d = builder.create();
        d.show();
        // Returning true tells WebView that this client shows the dialog and will resolve the
        // result itself.
        return true;
    }
}
