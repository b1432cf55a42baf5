/*
 * AsyncTask for ReadMetaNdAction whose background step always returns 1, so a current click always
 * goes to openContent. The handler receives codes 0, 1 and 3, which ReadMetaMessageHandler treats
 * as hide waiting, show waiting and a bookshelf check.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.AsyncTask;

final class ReadMetaLoadTask extends AsyncTask {
    final ReadMetaNdAction action;
    private final NdActionUrl actionRequest;
    private final ActionMessageHandler resultHolder;
    private final boolean fromWebView;

    ReadMetaLoadTask(ReadMetaNdAction action, NdActionUrl actionRequest, ActionMessageHandler resultHolder,
                     boolean fromWebView) {
        super();
        this.action = action;
        this.actionRequest = actionRequest;
        this.resultHolder = resultHolder;
        this.fromWebView = fromWebView;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return 1;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer statusCode = (Integer) result;
        super.onPostExecute(statusCode);
        // A click that is no longer current only sends 0. A current click opens or loads the
        // content, then schedules code 3 after 800 ms.
        if (this.action.isCurrentClick()) {
            if (statusCode.intValue() != 0) {
                this.action.openContent(this.actionRequest, this.resultHolder, this.fromWebView);
            } else {
                this.action.startLoading(this.actionRequest);
            }
            if (this.action.handler != null) {
                this.action.handler.sendEmptyMessageDelayed(3, 800L);
            }
        } else if (this.action.handler != null) {
            this.action.handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Code 1 is sent only when no ListenOnlineHelper is active, a handler exists and the
        // request index is 0.
        if (!ListenOnlineHelper.active && this.action.handler != null && this.actionRequest.getIndex() == 0) {
            this.action.handler.sendEmptyMessage(1);
        }
    }
}
