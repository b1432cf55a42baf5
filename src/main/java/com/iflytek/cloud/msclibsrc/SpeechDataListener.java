/*
 * Appends UTF-8 data from a SpeechListener to SpeechApiDemo's input box. On a non-null error, it
 * replaces the box's text with the error's string form.
 */
package com.iflytek.cloud.msclibsrc;

import android.os.Bundle;
import android.widget.EditText;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

class SpeechDataListener implements SpeechListener {

	final SpeechApiDemo activity;

	SpeechDataListener(SpeechApiDemo speechApiDemo) {
		activity = speechApiDemo;
	}

	@Override
	public void onData(byte[] data) {
		try {
			EditText editor = (EditText) activity.findViewById(R.id.input_edit);
			// A decoding failure or a null array is caught below and only printed, leaving the box
			// unchanged.
			editor.setText(editor.getText() + new String(data, "utf-8"));
			editor.setSelection(editor.getText().length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(int type, Bundle params) {

	}

	@Override
	public void onEnd(SpeechError error) {
		// A null error leaves the box as it is.
		if (error != null) {
			EditText editor = (EditText) activity.findViewById(R.id.input_edit);
			editor.setText(error.toString());
			editor.setSelection(editor.getText().length());
		}
	}

}
