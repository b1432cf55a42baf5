/*
 * Connects BaseTabActivity to the mode setting service: on connect it wraps the binder with
 * ModeServiceStub.asInterface, stores the result in modeSetService and registers the activity's
 * modeSetListener with it; on disconnect it asks that stored service to stop polling, but only
 * while stayOnBack is set.
 */
package com.pelnevex.book;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelnevex.book.setting.settingservice.ModeServiceStub;
import com.pelnevex.booklib.log.Logger;

final class TabServiceConnection implements ServiceConnection {
	final BaseTabActivity activity;

	TabServiceConnection(BaseTabActivity act) {
		activity = act;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.modeSetService = ModeServiceStub.asInterface(service);
		Logger.debug("BTA,ServiceConnection:connect");
		try {
			activity.modeSetService.registerClient(activity.modeSetListener);
		} catch (RemoteException e) {
			// A failed registration is only printed; the stored service is kept.
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		try {
			if (activity.stayOnBack) {
				activity.modeSetService.stopPolling();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
