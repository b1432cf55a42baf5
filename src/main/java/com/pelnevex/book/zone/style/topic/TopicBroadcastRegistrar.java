/*
 * Registers and unregisters a TopicBroadcastReceiver with the process-local broadcast manager for
 * one Activity and listener. Each register call builds a new receiver, and unregister removes only
 * the last one built.
 */
package com.pelnevex.book.zone.style.topic;

import android.app.Activity;

import htds.android.support.v4.content.LocalBroadcastManager;

public final class TopicBroadcastRegistrar {

	private TopicBroadcastReceiver receiver;

	private Activity activity;
	private TopicUpdateListener listener;

	public TopicBroadcastRegistrar(Activity activity, TopicUpdateListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public final void register() {
		if( activity == null ) { return;
		}

		receiver = new TopicBroadcastReceiver(activity, listener);
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, receiver.getIntentFilter());
	}

	public final void unregister() {
		// Returns quietly if register was never called.
		if( activity == null || receiver == null ) { return;
		}

		LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
	}

}
