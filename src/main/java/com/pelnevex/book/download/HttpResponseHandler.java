package com.pelnevex.book.download;

import android.content.Context;

import com.pelnevex.download.ResponseListener;

/** Takes a session's HTTP status; subclasses decide what the status means for their callback. */
public abstract class HttpResponseHandler implements ResponseListener {

    protected final Context context;
    protected final String tag;

    public HttpResponseHandler(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public final void onResponse(int sessionId, int httpStatus) {
        onResponse2(sessionId, httpStatus);
    }

    public abstract void onResponse2(int sessionId, int httpStatus);
}
