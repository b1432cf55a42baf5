/*
 * Base class for actions that load metadata before opening content. handle records the web-view
 * flag and the URL's clickId, then starts a ReadMetaLoadTask, and subclasses override openContent
 * to build and launch the reader. showWaiting and hideWaiting drive the host activity's waiting
 * indicator. isCurrentClick matches clickId against the activity's start time so that an outdated
 * click opens nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.SidebarActivity;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

public abstract class ReadMetaNdAction extends NdAction {
    /**
     * Holds the clickId of the last handled URL; while null or empty, isCurrentClick returns true.
     */
    private String clickId;
    
	protected boolean webViewMode = false;

	protected File bookFile = null;
	protected File tempFile = null;
	
	protected Handler handler = new ReadMetaMessageHandler(this);
	
	@Override
	protected int handleWebView(WebView webView, NdActionUrl uri, ActionMessageHandler messageHandler) {
		// A null view means the request did not come from a web view.
		webViewMode = webView!=null;
		return handle(uri, messageHandler, webViewMode);
	}
	
	@Override
	protected final int handle(NdActionUrl uri, ActionMessageHandler messageHandler, boolean fromWebView) {
	    webViewMode = fromWebView;
	    if (uri != null) {
	        // With a null URL, clickId keeps its value from the previous call.
	        clickId = uri.getParam("clickId");
	    }
		// Returns 0 once the load task has been started, whatever that task later does.
		new ReadMetaLoadTask(this, uri, messageHandler, fromWebView).execute();
		return 0;
	}
	
	/**
	 * Empty hook; the subclasses here call it first and then build their own bundle.
	 */
	protected void openContent(NdActionUrl uri, ActionMessageHandler messageHandler, boolean fromWebView) {
	}
	
	
	protected final void startLoading(NdActionUrl uri) {
        try {
            // Message 0 goes to the handler before ReadMetaOpenTask starts, and an exception from
            // either step is only logged.
            handler.sendEmptyMessage(0);
            new ReadMetaOpenTask(this, uri).start();
        } catch (Exception e) {
            Logger.error(e);
        }
	}
	
    protected final void showWaiting() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // StyleActivity and SidebarActivity are tested before the BaseActivity fallback, each with
        // its own showWaiting arguments.
        if (activity instanceof StyleActivity) {
            ((StyleActivity)activity).showWaiting(false, true, 1);
        } else if (activity instanceof SidebarActivity) {
            ((SidebarActivity)activity).showWaiting(false, true, 1);
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showWaiting(true, 1);
        }
    }
    protected final void hideWaiting() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // Only a BaseActivity has its indicator hidden; other activities are left as they are.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideWaiting();
        }
    }
    
    protected final boolean isCurrentClick() {
        Activity activity = getActivity();
        // With no activity or no clickId, every click counts as current.
        if (activity == null || TextUtils.isEmpty(clickId)) {
            return true;
        }
        if (activity instanceof StyleActivity) {
            StyleActivity styActivity = (StyleActivity)activity;
            // For clickId "1700", this is true only while the activity is waiting and its start
            // time equals 1700.
            return styActivity.isWaiting3() && 
                    styActivity.getStartTime() == Integer.parseInt(clickId);
        } else if (activity instanceof SidebarActivity) {
            SidebarActivity sideBarActivity = (SidebarActivity)activity;
            return sideBarActivity.isWaiting2() &&
                    sideBarActivity.getStartTime() == Integer.parseInt(clickId);
        }
        // Activities of any other type accept every click.
        return true;
    }
	

}
