package com.pelnevex.book.common;

/**
 * Waits the Wait screen's interval, then has it closed; a one-time screen closes after one
 * interval, another keeps waiting until the ready flag is taken back.
 */
final class WaitThread extends Thread {
    final Wait wait;

    WaitThread(Wait wait) {
        this.wait = wait;
    }

    @Override
    public void run() {
        do {
            try {
                Thread.sleep(Wait.sWaitInterval);
            } catch (InterruptedException e) {
                break;
            }
        } while (!wait.oneTime && Wait.sReady && !wait.isFinishing());
        Wait.sHandler.obtainMessage(0, wait).sendToTarget();
    }
}
