// Stand-in for the iFlytek speech SDK's debug log (com.iflytek.cloud.a.a.j).
package com.iflytek.cloud.a.a;

import android.util.Log;

public final class j {

	private j() {
	}

	public static void a(String message) {
		if (com.iflytek.cloud.Setting.isLogcatShown())
			Log.d("MSC", String.valueOf(message));
	}
}
