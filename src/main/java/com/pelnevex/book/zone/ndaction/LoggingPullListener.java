package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;

/**
 * Load listener that logs on both paths, each at error level.
 */
final class LoggingPullListener implements LoadListener {
    final ReaduserdoNdAction action;

    LoggingPullListener(ReaduserdoNdAction action) {
        this.action = action;
    }

    @Override
    public void onPulled(int resColumnId, Object resColumnValue, PullRequest resColor) {
        // On success the logged value is the first int argument.
        Logger.error(resColumnId);
    }

    @Override
    public void onError(int errorCode, int arg1, PullRequest pr) {
        Logger.error(errorCode);
    }
}
