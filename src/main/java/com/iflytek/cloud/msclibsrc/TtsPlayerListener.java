package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;

/**
 * Shows the player's progress in the activity's toast; an error ends with its code and text.
 */
class TtsPlayerListener implements SynthesizerPlayerListener {

	final MscDemo activity;

	TtsPlayerListener(MscDemo activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayBegin() {
		activity.toast.setText("play begin");
		activity.toast.show();
	}

	@Override
	public void onBufferPercent(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onPlayPercent(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onPlayPaused() {
		activity.toast.setText("play paused");
		activity.toast.show();
	}

	@Override
	public void onPlayResumed() {
		activity.toast.setText("play resumed");
		activity.toast.show();
	}

	@Override
	public void onEnd(SpeechError error) {
		activity.toast.setText(error == null ? "play over" : "error：" + error.getErrorCode() + "," + error.getErrorDesc());
		activity.toast.show();
	}
}
