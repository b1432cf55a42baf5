/*
 * Routes a URL matched in a message form view. A tel: URL opens the dialer with that number. Any
 * other non-empty URL opens ShowInfoBrowserActivity, with the URL passed through
 * StyleZoneManager.replaceZoneMark and put under the code_visit_url extra. Both paths start the
 * activity from the owner view's context.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.ndaction.UrlMatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;

final class AdLinkCallback implements UrlMatcher {

    final StyleWinMessageFormView owner;

    AdLinkCallback(StyleWinMessageFormView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                owner.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(owner.getContext(), ShowInfoBrowserActivity.class);
                intent.putExtra("code_visit_url",
                        StyleZoneManager.replaceZoneMark(url));
                owner.getContext().startActivity(intent);
            }
        }
        // Returns true for every input, null and empty included, so the URL counts as handled even
        // when nothing was launched.
        return true;
    }
}
