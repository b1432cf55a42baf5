/*
 * Load listener that ignores successful pulls and logs only the error code of a failed one. The
 * status argument and the request are dropped, so it returns nothing to anyone.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;

final class ErrorLoggingPullListener implements LoadListener {
    final ReaduserdoNdAction action;

    ErrorLoggingPullListener(ReaduserdoNdAction action) {
        this.action = action;
    }

    @Override
    public void onPulled(int code, Object data, PullRequest request) {
    }

    @Override
    public void onError(int errorCode, int status, PullRequest pr) {
        Logger.error(errorCode);
    }
}
