// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): the upload dialog. Without the cloud
// an upload ends with a network error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

public class UploadDialog extends Dialog {

	private SpeechListener listener;
	private byte[] content;

	public UploadDialog(Context context) {
		super(context);
	}

	public void setListener(SpeechListener listener) {
		this.listener = listener;
	}

	public void setContent(String name, byte[] data, String params) {
		content = data;
	}

	@Override
	public void show() {
		super.show();
		if (listener != null)
			listener.onEnd(new SpeechError(2, 20001, "network unavailable"));
	}

	public void Destory() {
		dismiss();
	}
}
