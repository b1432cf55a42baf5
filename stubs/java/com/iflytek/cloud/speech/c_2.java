// Stand-in for the iFlytek speech SDK's cloud engine (com.iflytek.cloud.speech.c_2). Without the
// cloud every call ends with a network error.
package com.iflytek.cloud.speech;

import android.content.Context;

public class c_2 {

	private c_2() {
	}

	public static c_2 a(Context context, String params) {
		return new c_2();
	}

	private static SpeechError offline() {
		return new SpeechError(2, 20001, "network unavailable");
	}

	/** Asks the engine id for the user. */
	public void a(Context context, b_2 listener, String userType) {
		if (listener != null)
			listener.a(offline());
	}

	/** Recognition through the engine. */
	public void a(String grammar, String params, b_2 listener) {
		if (listener != null)
			listener.a(offline());
	}

	/** Synthesis through the engine. */
	public void b(String text, String params, b_2 listener) {
		if (listener != null)
			listener.a(offline());
	}

	public void e() {
		com.iflytek.cloud.a.a.j.a("engine offline");
	}
}
