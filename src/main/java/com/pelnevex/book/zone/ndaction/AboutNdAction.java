package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.AboutActivity;

public class AboutNdAction extends NdAction {


    @Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
    	super.handleWebView(webView, ndUrl, messageHandler);
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
        return 0;
    }

    @Override
    public final String getActionName() {
        return "about";
    }

}
