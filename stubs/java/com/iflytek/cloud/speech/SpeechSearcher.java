// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): a cloud text search, which ends
// with a network error here.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechSearcher {

	public void searchText(Context context, SpeechListener listener, String params, String text) {
		if (listener != null)
			listener.onEnd(new SpeechError(2, 20001, "network unavailable"));
	}
}
