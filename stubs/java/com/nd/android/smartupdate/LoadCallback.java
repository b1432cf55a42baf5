// Stands in for the SmartUpdate SDK's receiver that waits for the update to be installed.
package com.nd.android.smartupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Once the downloaded package is installed, the callback hears it and the receiver goes. */
class LoadCallback extends BroadcastReceiver {
    private final String packageName;
    private final IUpdateCallback callback;

    LoadCallback(String packageName, String assistantPackage, String channelId, IUpdateCallback callback,
            IUpdateCallback fallbackCallback) {
        this.packageName = packageName;
        this.callback = callback != null ? callback : fallbackCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String added = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName.equals(added)) {
            context.unregisterReceiver(this);
            if (UpdateManager.receiver == this) {
                UpdateManager.receiver = null;
            }
            if (callback != null) {
                callback.a();
            }
        }
    }
}
