/*
 * Runs a task on its own thread. It first removes any pending message 0 from the owner's handler,
 * then sends message 0 once the task ends or throws, and LoadingDismissHandler turns that message
 * into a dismiss. The owner's handler must already exist, which showWhile ensures.
 */
package com.pelnevex.book.util;

import com.pelnevex.booklib.log.Logger;

final class DelayedRunnableThread extends Thread {
    DelayedRunnableThread(FloatingLoadingView owner, Runnable r) {
        this.owner = owner;
        this.r = r;
    }

    @Override
    public final void run() {
        owner.handler.removeMessages(0);
        try {
            r.run();
        } catch (Throwable t) {
            Logger.e(t);
        }
        owner.handler.sendEmptyMessage(0);
    }

    final FloatingLoadingView owner;
    private final Runnable r;
}
