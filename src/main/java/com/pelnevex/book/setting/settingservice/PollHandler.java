/*
 * Runs one poll step per message and reschedules itself while the service's polling flag is set.
 * It retries every 3 seconds until a client registers, then sends a refresh every 60 seconds.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

final class PollHandler extends Handler {
    final ModeSetService service;

    PollHandler(ModeSetService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        try {
            Log.i("ModeService", "updateSL");
            if (service.polling) {
                if (service.client == null) {
                    Log.i("ModeService", "client is null");
                    sendEmptyMessageDelayed(0, 3000L);
                } else {
                    service.client.refresh();
                    sendEmptyMessageDelayed(0, 60 * 1000L);
                }
            }
        } catch (RemoteException e) {
            // A failed remote refresh ends the loop, because no next message is scheduled.
            e.printStackTrace();
        }
    }
}
