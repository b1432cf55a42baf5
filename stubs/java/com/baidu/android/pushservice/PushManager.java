// Stands in for Baidu push's PushManager (called members only): starting binds the app to the push service, which answers with a bind broadcast carrying the ids it gave; messages come from PushMessageReceiver's intents.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class PushManager {
	/** The ids given to each app and api key: app id, user id, channel id; a later start gets the same. */
	private static final Map<String, String[]> bound = new HashMap<String, String[]>();
	private static final SecureRandom random = new SecureRandom();

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		String app = context.getPackageName() + "/" + apiKey;
		String[] ids;
		synchronized (bound) {
			ids = bound.get(app);
			if (ids == null) {
				ids = new String[] { String.valueOf(1000000 + bound.size()),
						Long.toString(random.nextLong() & Long.MAX_VALUE), Long.toString(random.nextLong() & Long.MAX_VALUE) };
				bound.put(app, ids);
			}
		}
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND).setPackage(context.getPackageName())
				.putExtra("error_code", 0).putExtra("app_id", ids[0]).putExtra("user_id", ids[1])
				.putExtra("channel_id", ids[2]).putExtra("request_id", Long.toString(System.nanoTime())));
	}

}
