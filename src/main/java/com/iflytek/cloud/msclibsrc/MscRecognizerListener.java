/*
 * Callback object for MscDemo that turns most callbacks into a message on the activity's shared
 * toast. The results callback instead appends the recognized text to the input box.
 */
package com.iflytek.cloud.msclibsrc;

import android.widget.EditText;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.m;

import java.util.ArrayList;

class MscRecognizerListener implements m {

	final MscDemo activity;

	MscRecognizerListener(MscDemo mscDemo) {
		activity = mscDemo;
	}

	@Override
	public void a() {
		activity.toast.setText("record begin");
		activity.toast.show();
	}

	@Override
	public void a(ArrayList<RecognizerResult> results, boolean isLast) {
		String text = "";
		for (int i = 0; i < results.size(); i++) {
			RecognizerResult result = results.get(i);
			text += result.text;
		}
		EditText editor = (EditText) activity.findViewById(R.id.input_edit);
		editor.setText(editor.getText() + text);
		editor.setSelection(editor.getText().length());
	}

	@Override
	public void a(int volume) {
		activity.toast.setText("volume value:" + volume);
		activity.toast.show();
	}

	@Override
	public void b() {
		activity.toast.setText("record stoped");
		activity.toast.show();
	}

	@Override
	public void a(SpeechError error) {
		// A null error shows "recognize over"; a non-null error shows its code and description.
		if (error != null) {
			activity.toast.setText("error：" + error.getErrorCode() + ","
					+ error.getErrorDesc());
			activity.toast.show();
		} else {
			activity.toast.setText("recognize over");
			activity.toast.show();
		}
	}

	@Override
	public void c() {
		activity.toast.setText("recognizer canceled by user");
		activity.toast.show();
	}

}
