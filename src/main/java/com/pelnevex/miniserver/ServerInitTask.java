/*
 * Background step of ServerLauncher.launch: copies the server's tmp assets when Wi-Fi is
 * connected, then tells LaunchHandler to open the transfer screen.
 */
package com.pelnevex.miniserver;

import android.app.Activity;

final class ServerInitTask implements Runnable {
    final ServerLauncher owner;
    private final Activity activity;

    ServerInitTask(ServerLauncher owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (owner.needsWaiting) {
            JNIInterface.initTmpDir(activity);
        }
        owner.handler.sendEmptyMessage(0);
    }
}
