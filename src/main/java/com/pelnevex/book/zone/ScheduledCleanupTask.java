/*
 * Calls AdManager.checkUpdate each time its Timer fires, on the Timer's thread.
 */
package com.pelnevex.book.zone;

import java.util.TimerTask;

final class ScheduledCleanupTask extends TimerTask {

	@Override
	public final void run() {
		AdManager.checkUpdate();
	}

}
