// Stand-in for the iFlytek speech SDK's engine listener (com.iflytek.cloud.speech.b_2).
package com.iflytek.cloud.speech;

public interface b_2 {

	/** A result of the engine call. */
	void a(String result);

	/** The call ended, with the error or null. */
	void a(SpeechError error);
}
