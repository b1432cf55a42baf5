// Stand-in for the iFlytek speech service client (com.iflytek.speech): the synthesizer of the
// separate speech service app. That app is not installed here, so binding reports 21001.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer implements ISpeechModule {

	public static final int ERROR_NOT_INSTALLED = 21001;

	private final HashMap<String, String> params = new HashMap<String, String>();
	private boolean bound;

	public SpeechSynthesizer(Context context, final InitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onInit(SpeechSynthesizer.this, ERROR_NOT_INSTALLED);
			}
		});
	}

	public int setParameter(String key, String value) {
		params.put(key, value);
		return 0;
	}

	/** Returns 0 when speaking starts, else the error code. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		return bound ? 0 : ERROR_NOT_INSTALLED;
	}

	public int pauseSpeaking(SynthesizerListener listener) {
		return bound ? 0 : ERROR_NOT_INSTALLED;
	}

	public int resumeSpeaking(SynthesizerListener listener) {
		return bound ? 0 : ERROR_NOT_INSTALLED;
	}

	public int stopSpeaking(SynthesizerListener listener) {
		return bound ? 0 : ERROR_NOT_INSTALLED;
	}

	@Override
	public void destory() {
		bound = false;
	}
}
