/*
 * OK button for the store's JavaScript confirm dialog. Confirming the stored JsResult makes the
 * page's confirm() call return true and lets the script go on.
 */
package com.pelnevex.book.zone;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmPositiveListener implements android.content.DialogInterface.OnClickListener {
    final BookShopChromeClient owner;
    private final JsResult result;

    JsConfirmPositiveListener(BookShopChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
