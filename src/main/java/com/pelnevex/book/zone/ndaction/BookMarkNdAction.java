package com.pelnevex.book.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.pelnevex.book.favorite.FavoritesActivity;

public class BookMarkNdAction extends NdAction {

    @Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        super.handleWebView(webView, ndUrl, messageHandler);
        Intent intentRank = new Intent(getActivity(), FavoritesActivity.class);
        intentRank.putExtra("show_view", 1);
        getActivity().startActivity(intentRank);
        return 0;
    }

    @Override
    public final String getActionName() {
        return "bookmark";
    }
}
