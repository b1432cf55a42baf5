// Stand-in for the iFlytek speech service client (com.iflytek.speech): service details.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;
	private String appid;

	public static synchronized SpeechUtility getUtility(Context context) {
		if (utility == null)
			utility = new SpeechUtility();
		return utility;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/** Where the service component is downloaded from; none is known here. */
	public String getComponentUrl() {
		return null;
	}
}
