/*
 * Receives the list reloaded after a payment, stores it on the activity reached through the
 * PaymentCallback, and sends message 1100 so TypefaceHandler rebinds the adapter.
 */
package com.pelnevex.book.setting.color;

import java.util.ArrayList;

final class ListLoadCallback implements TypefaceLoadCallback {

    final PaymentCallback parent;

    ListLoadCallback(PaymentCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded(ArrayList<TypefaceEntity> list) {
        parent.activity4.typefaceList = list;
        parent.activity4.uiHandler.sendEmptyMessage(1100);
    }
}
