/*
 * A WebViewClient base that reports page start, finish and failure to two places. It reports to a
 * WebGroup.InnerWebView when the view is one. It also reports to a BrowserListener, which is
 * created lazily as a DefaultWebClientListener if none was set. Navigation is screened first: a
 * listed scheme is swallowed, a listed page prefix closes the activity, and sms: links with a
 * query are consumed. Every other URL gets zone-mark replacement and goes to NdActionDispatcher
 * along with the optional action handler.
 */
package com.pelnevex.book.common.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.payment.PaymentChecker;
import com.pelnevex.book.zone.DefaultWebClientListener;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;

@SuppressLint("Override")
public abstract class SuperWebViewClient extends WebViewClient{
    private volatile BrowserListener webClientListener;
    private ActionMessageHandler ndActionHandler = null;
    private BaseActivity baseActivity;

    public SuperWebViewClient(BaseActivity baseActivity) {
	this.baseActivity = baseActivity;
    }

    public void setWebClientListener(BrowserListener webClientListener) {
	this.webClientListener = webClientListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	super.onPageStarted(view, url, favicon);
	if (view != null && view instanceof WebGroup.InnerWebView) {
	    ((WebGroup.InnerWebView) view).onLoadStarted();
	}
	getWebClientListener().onStarted();
    }

    // 隐藏wap.cmread.com页面上的部分元素
    @Override
    public void onPageFinished(WebView view, String url) {
	// For pages under the listed host, injects a script that hides the first element of each of
	// three class names, if that element is present.
	if (view != null && !TextUtils.isEmpty(url) && (url.startsWith("http://wap.cmread.com/") || url.startsWith("https://wap.cmread.com/"))) {
	    String adShowJS = "(function(){";
	    adShowJS += "var ver = document.getElementsByClassName('ver')[0];";
	    adShowJS += "if (ver){ver.style.display = 'none';}";
	    adShowJS += "var fmenu = document.getElementsByClassName('fmenu')[0];";
	    adShowJS += "if (fmenu){fmenu.style.display = 'none';}";
	    adShowJS += "var headbar = document.getElementsByClassName('headbar')[0];";
	    adShowJS += "if (headbar){headbar.style.display = 'none';}";
	    adShowJS += "})()";
	    if (!TextUtils.isEmpty(adShowJS)) {
		view.loadUrl("javascript:" + adShowJS);
	    }
	}
	super.onPageFinished(view, url);
	if (view != null && view instanceof WebGroup.InnerWebView) {
	    ((WebGroup.InnerWebView) view).onLoadFinished();
	}
	getWebClientListener().onFinished();
	view.requestFocus();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	// A listener that was set explicitly hears onReceivedError before onFailed. A lazily created
	// default hears only onFailed.
	if (webClientListener != null) {
	    webClientListener.onReceivedError();
	}
	if (view != null && view instanceof WebGroup.InnerWebView) {
	    ((WebGroup.InnerWebView) view).onLoadError();
	}
	getWebClientListener().onFailed();
	view.requestFocus();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	handler.cancel(); // 证书错误时不继续加载页面内容
	if (view != null && view instanceof WebGroup.InnerWebView) {
	    ((WebGroup.InnerWebView) view).onLoadError();
	}
	getWebClientListener().onFailed();
	view.requestFocus();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
	Logger.log("url=" + url);
	// Returning true tells the WebView that the URL was handled, so the WebView does not load it
	// itself.
	if (!TextUtils.isEmpty(url) && url.startsWith("alipays://")) {
	    // 不处理支付宝链接
	    return true;
	}else if(!TextUtils.isEmpty(url) && (url != null && url.startsWith(	"http://pay.example/cmreadpay.html"))){
	    if (baseActivity != null) {
	        baseActivity.finish();
	    }
	    return true;
	}
	PaymentChecker.checkUrl(url);
	// js短信指令
	if (url != null && url.startsWith("sms:")) {
	    // An sms: URL that splits into exactly two parts on '?', such as "sms:N?body=hi", is
	    // consumed here. Any other sms: URL continues to the dispatcher.
	    String[] msm_info = url.split("\\?");
	    if (msm_info != null && msm_info.length == 2) {
		return true;
	    }
	}
	url = StyleZoneManager.replaceZoneMark(url);
	getWebClientListener();
	// The dispatcher's result becomes the return value, so the dispatcher decides whether the
	// WebView loads the URL.
	return NdActionDispatcher.create(getBaseActivity()).handleUrl(view, url, new NdActionCallback(this), ndActionHandler, false);
    }

    protected BaseActivity getBaseActivity() {
	return baseActivity;
    }

    /**
     * Uses double-checked creation on the volatile field. The lock is class-wide, so every
     * instance shares it.
     */
    protected BrowserListener getWebClientListener() {
	if (webClientListener == null) {
	    synchronized (SuperWebViewClient.class) {
		if (webClientListener == null) {
		    webClientListener = new DefaultWebClientListener();
		}
	    }
	}
	return webClientListener;
    }
    
    public void setNdActionHandler(ActionMessageHandler ndActionHandler) {
	this.ndActionHandler = ndActionHandler;
    }
}
