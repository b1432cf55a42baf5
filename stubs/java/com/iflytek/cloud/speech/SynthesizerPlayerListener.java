// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech): progress of a spoken text.
package com.iflytek.cloud.speech;

public interface SynthesizerPlayerListener {

	void onPlayBegin();

	void onBufferPercent(int percent, int beginPos, int endPos);

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayPaused();

	void onPlayResumed();

	void onEnd(SpeechError error);
}
