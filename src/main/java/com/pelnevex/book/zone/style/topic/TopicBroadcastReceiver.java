/*
 * Receives the topic broadcasts that TopicBroadcastHelper sends and hands their Bundle to a
 * TopicUpdateListener on behalf of an Activity.
 */
package com.pelnevex.book.zone.style.topic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pelnevex.booklib.log.Logger;

public class TopicBroadcastReceiver extends BroadcastReceiver {

	private IntentFilter intentFilter;

	private Activity activity;
	private TopicUpdateListener listener;

	public TopicBroadcastReceiver(Activity activity, TopicUpdateListener listener) {
		this.activity = activity;
		this.listener = listener;

		intentFilter = new IntentFilter();
		// Matches the action string that TopicBroadcastHelper.sendBroadcast uses;
		// TopicBroadcastRegistrar registers with this filter.
		intentFilter.addAction("com.pelnevex.book.zone.style.topic.TopicBroadcastReceiver");
	}

	public final IntentFilter getIntentFilter() {
		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if( intent == null ) { return;
		}
		final Bundle bundle = intent.getBundleExtra("bundle");
		if( bundle == null ) { return;
		}

		// Broadcasts that arrive once the activity is finishing are dropped.
		if( activity == null || activity.isFinishing() || listener == null ) { return;
		}

		// Both callbacks get the same Bundle, data first and then counts. An exception from either
		// is logged and not rethrown, and one from the first skips the second.
		try {
			listener.onTopicDataReceived(bundle);
			listener.onTopicCountsReceived(bundle);

		} catch( Exception e ) {
			Logger.error(e);
		}
	}

}
