package com.iflytek.cloud.msclibsrc;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

/**
 * Shows the answer of the request in the input box, and whether it succeeded.
 */
class LoginListener implements SpeechListener {

	final SpeechApiDemo activity;

	LoginListener(SpeechApiDemo activity) {
		this.activity = activity;
	}

	@Override
	public void onData(byte[] data) {
		try {
			activity.setInputText(new String(data, "utf-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(int type, Bundle params) {
	}

	@Override
	public void onEnd(SpeechError error) {
		activity.toast.setText(error == null ? "登陆成功" : error.toString());
		activity.toast.show();
	}
}
