package com.pelnevex.book;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnevex.book.setting.settingservice.ModeServiceStub;
import com.pelnevex.booklib.log.Logger;

/** Binds the mode service to a reader and registers the reader's client for refresh calls. */
final class ModeSetConnection implements ServiceConnection {
    final BaseActivity activity;

    ModeSetConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.mc = ModeServiceStub.asInterface(service);
        try {
            activity.mc.registerClient(activity.client);
        } catch (RemoteException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mc = null;
    }
}
