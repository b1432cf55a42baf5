package com.pelnevex.book.common.view;

/**
 * This class defines the interface with timed tasks.
 * 
 */
public interface TimerCallback {

    /**
     * Called once per interval on the handler's thread while it is not paused.
     */
    public void onTick();

}
