// Stand-in for the iFlytek speech SDK's recognizer (com.iflytek.cloud.speech.l). There is no
// recognition service here: a session records, stops and ends with a "no speech" error.
package com.iflytek.cloud.speech;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

public class l {

	private static l instance;

	private m listener;
	private boolean running;

	private l() {
	}

	/** Creates the recognizer for the app id in params. */
	public static synchronized l a(Context context, String params) {
		if (instance == null)
			instance = new l();
		return instance;
	}

	/** The created recognizer, or null. */
	public static synchronized l b() {
		return instance;
	}

	/** Starts a session from the microphone. */
	public void a(m listener, String grammarType, String grammar, String params) {
		this.listener = listener;
		running = true;
		if (listener != null) {
			listener.a();
			listener.a(0);
			listener.b();
		}
		finish(new SpeechError(1, 10118, "no speech recognised"));
	}

	/** Starts a session from recorded audio chunks. */
	public void a(m listener, ConcurrentLinkedQueue<byte[]> audio, String grammarType, String grammar, String params) {
		this.listener = listener;
		running = true;
		long total = 0;
		if (audio != null)
			for (byte[] chunk : audio)
				total += chunk.length;
		com.iflytek.cloud.a.a.j.a("audio bytes = " + total);
		finish(new SpeechError(1, 10118, "no speech recognised"));
	}

	private void finish(SpeechError error) {
		running = false;
		if (listener != null)
			listener.a(error);
	}

	/** Prints the recognizer state to the log. */
	public void e() {
		com.iflytek.cloud.a.a.j.a("recognizer running=" + running);
	}

	public void cancel() {
		if (running) {
			running = false;
			if (listener != null)
				listener.c();
		}
	}

	/** Releases the recognizer unless a session runs. */
	public boolean Destory() {
		synchronized (l.class) {
			if (running)
				return false;
			instance = null;
			return true;
		}
	}
}
