package com.pelnevex.book.common.view;

import android.os.Handler;
import android.os.Message;

/**
 * Repeatedly calls a {@link TimerCallback} at a fixed interval until stopped.
 * 
 */
public final class RepeatingHandler extends Handler {

    /**
     * Starts as true, so no tick runs until schedule() is called.
     */
    private boolean paused;
    
    /**
     * Delay in milliseconds between ticks. It stays 0 until setInterval is called.
     */
    private long interval;

    private TimerCallback listener;
    
    public RepeatingHandler() {
        paused = true;
    }
    
    public final void setListener(TimerCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x3101:
            // Ticks only while running and with a listener set. onTick runs before the next
            // message is queued, so each interval counts from after the callback returns.
            if (!paused && null != listener) {
                listener.onTick();
                // With no listener, the chain stops here but paused stays false.
                schedule();
            }
            break;

        default:
            super.handleMessage(msg);
            break;
        }
    }

    final public void setInterval(long milliSeconds) {
        interval = milliSeconds;
    }
    
    final public boolean isPaused() {
        return paused;
    }
    
    final public void schedule() {
        paused = false;
        // Removing pending messages first keeps at most one tick queued, so repeated schedule
        // calls restart the wait instead of stacking ticks.
        removeMessages(0x3101);
        sendEmptyMessageDelayed(0x3101, interval);
    }

    final public void stop() {
        paused = true;
        removeMessages(0x3101);
    }

    /**
     * Drops a pending tick but leaves paused as it is, so isPaused can still report running.
     */
    final public void cancelPending() {
        removeMessages(0x3101);
    }
}
