/*
 * Load listener that only logs. A successful pull logs its code and a failed one logs its error
 * code, both through Logger.error; the data and the request are never used.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;

final class LoggingPullListener implements LoadListener {
    final ReaduserdoNdAction action;

    LoggingPullListener(ReaduserdoNdAction action) {
        this.action = action;
    }

    @Override
    public void onPulled(int code, Object data, PullRequest request) {
        Logger.error(code);
    }

    @Override
    public void onError(int errorCode, int status, PullRequest pr) {
        Logger.error(errorCode);
    }
}
