/*
 * Android service that tracks whether it is live in the running flag: creating, binding or
 * starting it sets the flag, and unbinding or destroying it clears it. Each start command launches
 * a StatusCheckThread handed this service, and onBind returns null, so clients get no binder.
 */
package com.pelnevex.book.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppStatusService extends Service {

	boolean running = true;

	@Override
	public void onCreate() {
		running = true;
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		running = true;
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		// Every onStartCommand call starts another thread, so repeated starts leave several
		// threads working on the same service.
		StatusCheckThread thread = new StatusCheckThread(this);
		thread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		running = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
