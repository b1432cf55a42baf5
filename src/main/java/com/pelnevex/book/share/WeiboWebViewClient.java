/*
 * Runs a third-party login inside a WebView dialog and chooses its behavior from the dialog's
 * weiboType. It watches URL overrides and page starts for a redirect to the reader.example host,
 * or for a Baidu token page. It reads result parameters from that URL and reports success, cancel
 * or error through the dialog's callback, then stops loading and destroys the web view. Load
 * errors become auth errors, and the waiting indicator is shown on page start and hidden on
 * finish, depending on the dialog's goingBack flag.
 */
package com.pelnevex.book.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.share.account.AuthException;
import com.pelnevex.book.share.account.ShareException;
import com.pelnevex.book.share.sina.SinaUrlParser;
import com.pelnevex.booklib.log.Logger;

class WeiboWebViewClient extends WebViewClient {
    
    /**
     * Shared with the dialog: this client reads and writes its weiboType, authDone, initialUrl,
     * goingBack and callback.
     */
    final WeiboDialog dialog;
    
    WeiboWebViewClient(WeiboDialog dialog) {
        this.dialog = dialog;
    }

    private static boolean isRedirectUrl(String url) {
        if (null == url) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "http".equalsIgnoreCase(uri.getScheme())
                && "reader.example".equalsIgnoreCase(uri.getHost());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (dialog.weiboType) {
        case sina:
            // Returning true keeps the WebView from loading the sms link; for example "sms:12345"
            // opens the messaging app with address "12345".
            if (url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", url.replace("sms:", ""));
                intent.setType("vnd.android-dir/mms-sms");
                dialog.getContext().startActivity(intent);
                return true;
            }
            break;
        case tencent:
            // Skipped once authDone is set, because onPageStarted makes the same check for the
            // same redirect.
            if (isRedirectUrl(url) && -1 != url.indexOf("access_token") && !dialog.authDone) {
                dialog.parseAuthResult(url);
            }
            break;
        default:
            break;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log("WeiboDialog onReceivedError failingUrl:" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The WebView's errorCode, description and failing URL are all passed on to the callback.
        dialog.callback.onAuthError(new AuthException(description, errorCode, failingUrl));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (dialog.weiboType) {
        case sina:
            if (isRedirectUrl(url)) {
                Bundle values = SinaUrlParser.parseUrl(url);
                String error = values.getString("error");
                String error_code = values.getString("error_code");

                // Neither key present means success; error "access_denied" means cancel; an error
                // without a code gets code 0; otherwise the code goes through Integer.parseInt,
                // which throws on non-numeric text.
                if (error == null && error_code == null) {
                    dialog.callback.onComplete(values);
                } else if ("access_denied".equals(error)) {
                    dialog.callback.onCancel();
                } else if (error_code == null) {
                    dialog.callback.onShareError(new ShareException(error, 0));
                } else {
                    dialog.callback.onShareError(new ShareException(error, Integer.parseInt(error_code)));
                }

                // Stops the redirect page from rendering before the web view is torn down.
                view.stopLoading();
                dialog.destroyWebView();
                return;
            }
            break;
        case tencent:
            if (isRedirectUrl(url)) {
                if (-1 != url.indexOf("access_token") && !dialog.authDone) {
                    dialog.parseAuthResult(url);
                }
                // Returns before super and showWaiting, so no waiting indicator appears for the
                // redirect.
                return;
            }
            break;
        case baidu:
            // Records only the first page loaded other than the login URL, and never overwrites it
            // afterwards.
            if (TextUtils.isEmpty(dialog.initialUrl) && !url.equals(BookUrls.thirdLoginUrl)) {
                dialog.initialUrl = url;
            }
            if (url.contains("getbaiduloginToken.htm?token=")) {
                Bundle values = SinaUrlParser.parseUrl(url);
                String token = values.getString("token");
                // A missing or empty token is reported as a cancel, not an error.
                if (!TextUtils.isEmpty(token)) {
                    dialog.callback.onComplete(values);
                } else {
                    dialog.callback.onCancel();
                }

                view.stopLoading();
                dialog.destroyWebView();
                return;
            }

            break;
        default:
            break;
        }
        super.onPageStarted(view, url, favicon);
        if (!dialog.goingBack) {
            dialog.showWaiting();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // goingBack is reset after every finish, so only the next load during a back navigation
        // skips showWaiting.
        if (!url.equals(BookUrls.thirdLoginUrl)) {
            dialog.hideWaiting2();
        }
        dialog.goingBack = false;
    }
}
