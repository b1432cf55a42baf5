package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelnevex.book.common.UrlUtil;

/**
 * A web view in a pull-to-refresh group: pulling the header reloads the page (or asks the page's
 * reload listener), and the header closes when the page has loaded or failed.
 */
public class WebGroup extends RefreshGroup {
    InnerWebView webView;
    private final WebGroupHandler handler = new WebGroupHandler(this);

    public WebGroup(Context context) {
        this(context, null);
    }

    public WebGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new InnerWebView(context, this);
        webView.setOnLongClickListener(new WebGroupLongClickBlocker(this));
        addView(webView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_DOWN);
        setOnHeaderViewRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!webView.reloadByListener()) {
                    handler.sendEmptyMessage(0x463);
                }
            }

            @Override
            public void onScrollChanged(int scrollY) {
            }
        });
    }

    public InnerWebView getInnerWebView() {
        return webView;
    }

    public InnerWebView getWebView() {
        return webView;
    }

    public boolean isHeaderRefreshing() {
        return isHeaderViewRefresh();
    }

    public boolean isRefreshing() {
        return isHeaderViewRefresh();
    }

    /** Opens (with a reload) or closes the refreshing header. */
    public void setHeaderViewRefresh(boolean refresh) {
        if (refresh) {
            doHeaderViewRefresh();
        } else {
            doHeaderViewRefreshComplete();
        }
    }

    /** The group is gone: the web view is destroyed. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            removeView(webView);
            webView.destroy();
        }
    }

    /** The web view of a WebGroup. */
    public static class InnerWebView extends WebView {
        private final WebGroup owner;
        private Validator loadUrlValidator;
        private OnReloadListener reloadListener;
        private WebViewInterceptor reloadInterceptor;

        InnerWebView(Context context, WebGroup owner) {
            super(context);
            this.owner = owner;
        }

        public WebGroup getOwner() {
            return owner;
        }

        /** While the validator holds, the pages opened get the session id. */
        public void setOnLoadUrlListener(Validator validator) {
            loadUrlValidator = validator;
        }

        public void setOnReloadListener(OnReloadListener listener) {
            reloadListener = listener;
        }

        public void setOnReloadListener(WebViewInterceptor interceptor) {
            reloadInterceptor = interceptor;
        }

        /** A pull asks for a reload: true when a listener took it. */
        boolean reloadByListener() {
            if (reloadInterceptor != null && reloadInterceptor.intercept(this)) {
                return true;
            }
            if (reloadListener != null) {
                reloadListener.reload();
                return true;
            }
            return false;
        }

        @Override
        public void loadUrl(String url) {
            if (url != null && loadUrlValidator != null && loadUrlValidator.isValid()
                    && (url.startsWith("http://") || url.startsWith("https://"))) {
                url = UrlUtil.appendSession(url);
            }
            super.loadUrl(url);
        }

        /** A reading action takes over: the page stops loading. */
        public void prepareForRead() {
            stopLoading();
        }

        public void onLoadStarted() {
            owner.hideErrorView();
        }

        public void onLoadFinished() {
            owner.doHeaderViewRefreshComplete();
        }

        public void onLoadError() {
            owner.doHeaderViewRefreshComplete();
        }
    }
}
