/*
 * Holds a retry count that starts at zero with a limit of 2; resetRetryCount puts it back to zero
 * and logs that as an error-level message.
 */
package com.pelnevex.book.bookflip;

import com.pelnevex.booklib.log.Logger;

final class RetryCounter {
    final ReaderControlPanel owner;
    private int maxRetry;
    private int retryCount;

    public RetryCounter(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
        this.maxRetry = 2;
        this.retryCount = 0;
    }

    public final void resetRetryCount() {
        this.retryCount = 0;
        Logger.error("...... Reset XunFei retry count!");
    }
}
