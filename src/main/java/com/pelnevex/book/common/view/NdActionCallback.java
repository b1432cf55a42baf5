package com.pelnevex.book.common.view;

import android.content.Intent;
import android.net.Uri;

import com.pelnevex.book.zone.ndaction.UrlMatcher;

/**
 * For a URL that no action handled: a link of another scheme (tel:, mailto:, market:...) goes to
 * the app that takes it; web links stay with the WebView.
 */
final class NdActionCallback implements UrlMatcher {
    final SuperWebViewClient client;

    NdActionCallback(SuperWebViewClient client) {
        this.client = client;
    }

    @Override
    public boolean matches(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
                || url.startsWith("about:") || url.startsWith("javascript:")) {
            return false;
        }
        if (client.getBaseActivity() == null) {
            return false;
        }
        try {
            client.getBaseActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
