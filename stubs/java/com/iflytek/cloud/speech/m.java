// Stand-in for the iFlytek speech SDK's recognizer listener (com.iflytek.cloud.speech.m).
package com.iflytek.cloud.speech;

import java.util.ArrayList;

public interface m {

	/** Recording began. */
	void a();

	/** Results so far; isLast marks the final set. */
	void a(ArrayList<RecognizerResult> results, boolean isLast);

	/** Input volume, 0 to 30. */
	void a(int volume);

	/** Recording stopped. */
	void b();

	/** The session ended, with the error or null. */
	void a(SpeechError error);

	/** The session was cancelled. */
	void c();
}
