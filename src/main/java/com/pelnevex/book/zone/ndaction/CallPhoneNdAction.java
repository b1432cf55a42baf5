package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class CallPhoneNdAction extends NdAction {

    @Override
    protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
        return handleWebView(null, ndUrl, messageHandler);
    }

    @Override
    protected final int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        try {
            if ((getActivity() == null) || (ndUrl == null) || TextUtils.isEmpty(ndUrl.getUrl())) {
                return -1;
            }
            Intent dial = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + ndUrl.getUrl()));
            getActivity().startActivity(dial);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    @Override
    public final String getActionName() {
        return "callphone";
    }
}
