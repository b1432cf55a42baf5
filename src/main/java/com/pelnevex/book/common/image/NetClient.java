package com.pelnevex.book.common.image;

import android.graphics.drawable.Drawable;

/** A finished drawable load on its way to the loader's thread, with the listener to tell. */
final class NetClient {

    final int position;
    final Drawable drawable;
    final String tag;
    final String url;
    final PullListener listener;

    NetClient(int position, Drawable drawable, String tag, String url, PullListener listener) {
        this.position = position;
        this.drawable = drawable;
        this.tag = tag;
        this.url = url;
        this.listener = listener;
    }
}
