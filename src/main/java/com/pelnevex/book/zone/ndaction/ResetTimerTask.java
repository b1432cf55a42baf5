/*
 * Timer task that closes the 2-second repeat window: it cancels the shared timer and clears the
 * current action, so the same action can be dispatched again.
 */
package com.pelnevex.book.zone.ndaction;

import java.util.TimerTask;

//重置TimerTask
final class ResetTimerTask extends TimerTask {
    final NdActionDispatcher owner;

    ResetTimerTask(NdActionDispatcher ndactiondispatcher) {
        owner = ndactiondispatcher;
    }

    @Override
    public final void run() {
        // Runs on the Timer's own thread and changes the dispatcher's static state from there.
        NdActionDispatcher.cancelTimer();
        NdActionDispatcher.currentAction = null;
    }
}
