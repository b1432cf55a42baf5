// Stand-in for the iFlytek speech service client (com.iflytek.speech): progress of speaking.
package com.iflytek.speech;

public interface SynthesizerListener {

	void onBufferProgress(int progress);

	void onCompleted(int code);

	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakProgress(int progress);

	void onSpeakResumed();

	/** The base that listeners extend, as the service's binder stub. */
	abstract class Stub implements SynthesizerListener {
	}
}
