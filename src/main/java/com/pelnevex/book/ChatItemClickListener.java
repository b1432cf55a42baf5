package com.pelnevex.book;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnevex.book.setting.settingservice.ModeServiceStub;
import com.pelnevex.booklib.log.Logger;

/** Binds the mode service to a list activity and registers the activity's refresh client. */
final class ChatItemClickListener implements ServiceConnection {
    final BaseListActivity activity;

    ChatItemClickListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.modeSetService = ModeServiceStub.asInterface(service);
        try {
            activity.modeSetService.registerClient(activity.modeSetListener);
        } catch (RemoteException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            if (activity.stayOnBack && activity.modeSetService != null) {
                activity.modeSetService.stopPolling();
            }
        } catch (RemoteException e) {
            Logger.error(e);
        }
    }
}
