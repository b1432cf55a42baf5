/*
 * Starts the Baidu push service with the application context, the value 0 and the API key from
 * PushSettings.
 */
package com.pelnevex.book.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

public final class PushStarter implements PushSettings {

	public static void startPush(Context appContext) {
		String server = PushSettings.serverUrl;
		PushManager.startWork(appContext.getApplicationContext(),
				0, server);
	}
}
