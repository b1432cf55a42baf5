package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.SynthesizerDialogListener;

/**
 * Reports an error of the synthesizer dialog in the input box.
 */
class SynthDialogListener implements SynthesizerDialogListener {

	final SpeechApiDemo activity;

	SynthDialogListener(SpeechApiDemo activity) {
		this.activity = activity;
	}

	@Override
	public void onEnd(SpeechError error) {
		if (error != null)
			activity.setInputText(error.toString());
	}
}
