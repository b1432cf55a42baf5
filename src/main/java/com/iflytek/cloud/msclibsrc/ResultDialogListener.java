/*
 * RecognizerDialog callbacks for SpeechApiDemo. Results refill the activity's result list and
 * extend its input box. The end callback passes the dialog's upflow and downflow byte counts to
 * j.a.
 */
package com.iflytek.cloud.msclibsrc;

import android.widget.EditText;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;

class ResultDialogListener implements RecognizerDialogListener {

	final SpeechApiDemo activity;

	ResultDialogListener(SpeechApiDemo speechApiDemo) {
		activity = speechApiDemo;
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Clearing first leaves only this batch's semantic rows in the list, while the input box
		// below keeps accumulating text across batches.
		activity.adapter.clear();
		String text = "";
		for (int i = 0; i < results.size(); i++) {
			RecognizerResult result = results.get(i);
			text += result.text;

			activity.addResult(result);
		}
		EditText editor = (EditText) activity.findViewById(R.id.input_edit);
		editor.setText(editor.getText() + text);
		editor.setSelection(editor.getText().length());
	}

	@Override
	public void onEnd(SpeechError error) {

		// The error argument is not read. Each count is queried once with true and once with
		// false.
		com.iflytek.cloud.a.a.j.a("getUpflowBytes true="
				+ activity.recognizerDialog.getUpflowBytes(true));
		com.iflytek.cloud.a.a.j.a("getUpflowBytes false="
				+ activity.recognizerDialog.getUpflowBytes(false));

		com.iflytek.cloud.a.a.j.a("getDownflowBytes true="
				+ activity.recognizerDialog.getDownflowBytes(true));
		com.iflytek.cloud.a.a.j.a("getDownflowBytes true="
				+ activity.recognizerDialog.getDownflowBytes(false));
	}

}
