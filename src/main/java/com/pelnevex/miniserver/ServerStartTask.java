/*
 * Calls FileTransferActivity.startServer from run, so the activity can start the server on a new
 * thread off the main thread.
 */
package com.pelnevex.miniserver;

final class ServerStartTask implements Runnable {
    final FileTransferActivity activity;

    ServerStartTask(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startServer();
    }
}
