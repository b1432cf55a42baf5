// Stand-in for the iFlytek speech service client (com.iflytek.speech): the synthesizer of the
// separate speech service app. No audio is made: while that app is installed it walks the text at
// the set speed and drives the listener in the service's order; without it binding reports 21001.
package com.iflytek.speech;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer implements ISpeechModule {

	public static final int ERROR_NOT_INSTALLED = 21001;

	/** The package of the speech service app. */
	static final String SERVICE_PACKAGE = "com.iflytek.speechcloud";

	private final HashMap<String, String> params = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean bound;
	private boolean speaking;
	private String text = "";
	private int position;
	private SynthesizerListener listener;
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			advance();
		}
	};

	public SpeechSynthesizer(Context context, final InitListener listener) {
		boolean installed;
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		final int code = installed ? 0 : ERROR_NOT_INSTALLED;
		bound = installed;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onInit(SpeechSynthesizer.this, code);
			}
		});
	}

	public int setParameter(String key, String value) {
		params.put(key, value);
		return 0;
	}

	/** Characters spoken per 100 ms step, from the "speed" parameter (0 to 100). */
	private int charsPerStep() {
		int speed = 50;
		try {
			speed = Integer.parseInt(params.get("speed"));
		} catch (NumberFormatException e) {
			// the service's default speed
		}
		return 1 + Math.max(0, Math.min(100, speed)) * 7 / 100;
	}

	/** Returns 0 when speaking starts, else the error code. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		if (!bound)
			return ERROR_NOT_INSTALLED;
		handler.removeCallbacks(step);
		this.text = text == null ? "" : text;
		this.position = 0;
		this.listener = listener;
		speaking = true;
		listener.onBufferProgress(100);
		listener.onSpeakBegin();
		handler.postDelayed(step, 100);
		return 0;
	}

	private void advance() {
		if (!speaking)
			return;
		position = Math.min(text.length(), position + charsPerStep());
		listener.onSpeakProgress(text.length() == 0 ? 100 : position * 100 / text.length());
		if (position >= text.length()) {
			speaking = false;
			listener.onCompleted(0);
			return;
		}
		handler.postDelayed(step, 100);
	}

	public int pauseSpeaking(SynthesizerListener listener) {
		if (!bound)
			return ERROR_NOT_INSTALLED;
		if (speaking) {
			speaking = false;
			handler.removeCallbacks(step);
			listener.onSpeakPaused();
		}
		return 0;
	}

	public int resumeSpeaking(SynthesizerListener listener) {
		if (!bound)
			return ERROR_NOT_INSTALLED;
		if (!speaking && this.listener != null && position < text.length()) {
			speaking = true;
			listener.onSpeakResumed();
			handler.postDelayed(step, 100);
		}
		return 0;
	}

	public int stopSpeaking(SynthesizerListener listener) {
		if (!bound)
			return ERROR_NOT_INSTALLED;
		speaking = false;
		handler.removeCallbacks(step);
		this.listener = null;
		return 0;
	}

	@Override
	public void destory() {
		stopSpeaking(null);
		bound = false;
	}
}
