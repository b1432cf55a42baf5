// Stands in for Baidu push's PushManager (called members only): starting only records the request; messages come from PushMessageReceiver's intents.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
	private static String apiKey;

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

}
