/*
 * A background thread that waits until the shared ActionRepeatController is no longer in use and
 * then releases it. On each pass it reads the instance's blockUntil under the anyAction lock and
 * sleeps that many milliseconds outside the lock. Once isStillActive reports false on a later
 * pass, it releases the instance and stops.
 */
package com.pelnevex.book.util;

import com.pelnevex.booklib.log.Logger;

final class DestroyThread extends Thread {
    final ActionRepeatController owner;

    DestroyThread(ActionRepeatController actionRepeatController) {
        super();
        this.owner = actionRepeatController;
    }

    // Sleeps while the controller is still in use, then releases the shared instance.
    @Override
    public final void run() {
        if (ActionRepeatController.instance != null) {
            Logger.debug("startDestoryThread begin");
            // The value -1 marks the first pass, which only reads blockUntil and does not test it.
            long delay = -1;
            while (true) {
                synchronized (ActionRepeatController.anyAction) {
                    if (delay == -1) {
                        delay = ActionRepeatController.instance.blockUntil;
                    } else if (ActionRepeatController.isStillActive(delay)) {
                        delay = ActionRepeatController.instance.blockUntil;
                    } else {
                        Logger.debug("ViewActionRepeatControllor INSTANCE release !");
                        delay = 0;
                        ActionRepeatController.releaseInstance();
                    }
                }
                // A delay of zero or less ends the loop. After a release the delay is 0, and a
                // blockUntil of zero or less also stops the thread without releasing the instance.
                if (delay <= 0) {
                    break;
                }
                // An interruption is only logged, and the loop goes on to its next check.
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Logger.error(e);
                }
            }
            Logger.debug("startDestoryThread end");
        }
    }
}
