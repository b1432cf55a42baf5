/*
 * Tracks headset connection for the reading screen through one lazily created, shared instance.
 * register() acts only for a TextViewerActivity: it keeps that activity, creates a new
 * HeadsetReceiver bound to this monitor, and registers it for wired headset plug and Bluetooth ACL
 * disconnect broadcasts. The receiver reads and updates headsetPlugged and calls back into the
 * kept activity; unregister() removes the receiver from the latest register call.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;

public final class HeadsetMonitor {
	/**
	 * 耳机监控器
	 */
	private static HeadsetMonitor instance = null;
	private HeadsetReceiver receiver;
	boolean headsetPlugged = false;
	TextViewerActivity activity;

	/**
	 * 取得监控器实例
	 * 
	 * @return 监控器实例
	 */
	public static HeadsetMonitor getInstance() {
		// Unsynchronized lazy creation; the first call creates the instance and later calls return
		// it.
		if (instance == null) {
			instance = new HeadsetMonitor();
		}

		return instance;
	}

	/**
	 * 注册广播接收
	 * 
	 * @param activity
	 *            Activity实例
	 */
	public final void register(Activity activity) {
		if (activity instanceof TextViewerActivity) {
			this.activity = (TextViewerActivity) activity;

			this.receiver = new HeadsetReceiver(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			filter
					.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			// Each register call replaces the receiver field, so unregister must be paired with
			// the most recent register.
			activity.registerReceiver(this.receiver, filter);
		}
	}

	/**
	 * 释放广播接收
	 * 
	 * @param activity
	 *            Activity实例
	 */
	public final void unregister(Activity activity) {
		activity.unregisterReceiver(this.receiver);
	}
}
