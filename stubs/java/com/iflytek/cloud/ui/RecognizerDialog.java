// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): the recognizer dialog. With no
// recognition service a shown session ends with a "no speech" error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.speech.SpeechError;

public class RecognizerDialog extends Dialog {

	private RecognizerDialogListener listener;
	private String engine;
	private String params;
	private String grammar;

	public RecognizerDialog(Context context, String initParams) {
		super(context);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
		this.params = params;
		this.grammar = grammar;
	}

	public void showErrorView(boolean showError, boolean showRetry) {
	}

	@Override
	public void show() {
		super.show();
		if (listener != null)
			listener.onEnd(new SpeechError(1, 10118, "no speech recognised"));
	}

	public int getUpflowBytes(boolean total) {
		return 0;
	}

	public int getDownflowBytes(boolean total) {
		return 0;
	}

	public void Destory() {
		dismiss();
	}
}
