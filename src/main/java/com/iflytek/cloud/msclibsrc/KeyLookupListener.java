package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.b_2;

/**
 * Writes what the speech engine answers, or its error, into the input box.
 */
class KeyLookupListener implements b_2 {

	final SpeechApiDemo activity;

	KeyLookupListener(SpeechApiDemo activity) {
		this.activity = activity;
	}

	@Override
	public void a(String result) {
		activity.setInputText(activity.getInputText() + result);
	}

	@Override
	public void a(SpeechError error) {
		if (error != null)
			activity.setInputText(error.toString());
	}
}
