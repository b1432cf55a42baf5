/*
 * Relays a zone request's outcome to the activity. onResult lets the base class handle the result
 * first, then posts it as message 4302 to dataHandler. onComplete shows a toast only for a
 * non-empty message, and the other callbacks have no effect here.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.catalog.ZoneRequest;
import com.pelnevex.book.zone.catalog.ZoneRequestCallback;

final class ZoneResultCallback extends ZoneRequestCallback {
    final TextViewerActivity activity;

    ZoneResultCallback(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultMessage result) {
        super.onResult(result);
        // A null dataHandler drops the result once the base call has run.
        if (this.activity.dataHandler != null) {
            this.activity.dataHandler.sendMessage(this.activity.dataHandler.obtainMessage(4302, result));
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(ZoneRequest request, boolean success, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onProgress(int progress) {
    }
}
