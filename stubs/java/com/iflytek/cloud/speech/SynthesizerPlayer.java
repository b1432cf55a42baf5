// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): a text-to-speech player. No audio
// is made; it walks the text at the set speed and drives the listener in the SDK's order.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {

	public enum State {
		IDLE, BUFFERING, PLAYING, PAUSED
	}

	private static SynthesizerPlayer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String voiceName = "xiaoyan";
	private int speed = 50;
	private int volume = 50;
	private State state = State.IDLE;
	private String text;
	private int position;
	private SynthesizerPlayerListener listener;
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			advance();
		}
	};

	public static synchronized SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		if (instance == null)
			instance = new SynthesizerPlayer();
		return instance;
	}

	public static synchronized SynthesizerPlayer getSynthesizerPlayer() {
		if (instance == null)
			instance = new SynthesizerPlayer();
		return instance;
	}

	public void setVoiceName(String name) {
		voiceName = name;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public void setSpeed(int speed) {
		this.speed = Math.max(1, Math.min(100, speed));
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public State getState() {
		return state;
	}

	/** Characters spoken per 100 ms step: 1 at speed 1, 8 at speed 100. */
	private int charsPerStep() {
		return 1 + speed * 7 / 100;
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		handler.removeCallbacks(step);
		this.listener = listener;
		this.text = text == null ? "" : text;
		this.position = 0;
		if (this.text.length() == 0) {
			state = State.IDLE;
			if (listener != null)
				listener.onEnd(new SpeechError(19, 10118, "no text to speak"));
			return;
		}
		state = State.BUFFERING;
		if (listener != null)
			listener.onBufferPercent(100, 0, this.text.length());
		state = State.PLAYING;
		if (listener != null)
			listener.onPlayBegin();
		handler.postDelayed(step, 100);
	}

	private void advance() {
		if (state != State.PLAYING)
			return;
		int begin = position;
		position = Math.min(text.length(), position + charsPerStep());
		if (listener != null)
			listener.onPlayPercent(position * 100 / text.length(), begin, position);
		if (position >= text.length()) {
			state = State.IDLE;
			if (listener != null)
				listener.onEnd(null);
			return;
		}
		handler.postDelayed(step, 100);
	}

	public void pause() {
		if (state == State.PLAYING) {
			handler.removeCallbacks(step);
			state = State.PAUSED;
			if (listener != null)
				listener.onPlayPaused();
		}
	}

	public void resume() {
		if (state == State.PAUSED) {
			state = State.PLAYING;
			if (listener != null)
				listener.onPlayResumed();
			handler.postDelayed(step, 100);
		}
	}

	public void cancel() {
		handler.removeCallbacks(step);
		state = State.IDLE;
	}

	public boolean Destory() {
		cancel();
		synchronized (SynthesizerPlayer.class) {
			if (instance == this)
				instance = null;
		}
		return true;
	}
}
