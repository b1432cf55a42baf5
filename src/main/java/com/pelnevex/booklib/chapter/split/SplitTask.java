package com.pelnevex.booklib.chapter.split;

import android.os.Handler;

/**
 * A chapter split that is running: the handler it reports its progress to (none while no screen
 * listens) and whether it has been asked to stop.
 */
public class SplitTask {

    private volatile Handler handler;
    private volatile boolean stopped;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
