// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): end of the synthesizer dialog.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.speech.SpeechError;

public interface SynthesizerDialogListener {

	void onEnd(SpeechError error);
}
