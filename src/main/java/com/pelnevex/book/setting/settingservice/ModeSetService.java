/*
 * Bound service that periodically asks a registered client to refresh. Binding starts the
 * PollHandler loop, and the binder lets the client register itself and stop polling. Destruction
 * clears the flag, so the next scheduled message does nothing.
 */
package com.pelnevex.book.setting.settingservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class ModeSetService extends Service {
	ModeClient client = null;
	private ActivityManager activityManager = null;

	boolean polling = false;
	ModeServiceStub binder = new ModeServiceBinder(this);
	private Handler handler = new PollHandler(this);

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		Log.i("ModeSetService", "destroy");
		this.polling = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("ModeSetService", "start");
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}

		// The flag keeps repeated binds from starting a second message chain; the first poll runs
		// 500 ms after binding.
		if(!polling){
			polling = true;
			handler.sendEmptyMessageDelayed(0, 500);
		}
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i("rebind", "rebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("onUnbind", "onUnbind");
		return true;
	}
}
