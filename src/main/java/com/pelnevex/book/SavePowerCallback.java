/*
 * Implements ModeClient for a BaseTabActivity: refresh posts SavePower.MSG_REFRESH to the
 * activity's uiHandler so the update runs on that handler's thread; asBinder returns null.
 */
package com.pelnevex.book;

import android.os.IBinder;

import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeClient;

final class SavePowerCallback implements ModeClient {
	final BaseTabActivity activity;

	SavePowerCallback(BaseTabActivity act) {
		activity = act;
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}

	@Override
	public final void refresh() {
		activity.uiHandler.sendEmptyMessage(SavePower.MSG_REFRESH);
	}
}
