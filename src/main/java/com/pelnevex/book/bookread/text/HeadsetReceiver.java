/*
 * Turns headset broadcasts into calls on the monitored activity. A "state" extra of 1 marks the
 * headset plugged, and a state of 0 calls ensureContentLoaded and clears the flag only if the
 * headset was marked plugged. A Bluetooth ACL disconnect calls ensureContentLoaded and clears the
 * flag whatever the earlier state.
 */
package com.pelnevex.book.bookread.text;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnevex.booklib.log.Logger;

final class HeadsetReceiver extends BroadcastReceiver {
	final HeadsetMonitor owner;

	HeadsetReceiver(HeadsetMonitor owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			// An unplug broadcast with no plug seen before, for example right after registration,
			// changes nothing.
			if (intent.getIntExtra("state", 0) == 0
					&& owner.headsetPlugged) {
				if (this.owner.activity != null) {
					this.owner.activity.ensureContentLoaded();
				}
				this.owner.headsetPlugged = false;
			} else if (intent.getIntExtra("state", 0) == 1) {
				this.owner.headsetPlugged = true;

				Logger.error("HeadSet is Connected");
			}
		}
		if (intent.getAction().equals(
						BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			if (this.owner.activity != null) {
				this.owner.activity.ensureContentLoaded();
			}
			this.owner.headsetPlugged = false;
		}
	}
}
