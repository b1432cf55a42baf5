// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): the synthesizer dialog.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

public class SynthesizerDialog extends Dialog {

	private SynthesizerDialogListener listener;

	public SynthesizerDialog(Context context, String initParams) {
		super(context);
	}

	public void setListener(SynthesizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (listener != null)
			listener.onEnd(null);
	}

	public void Destory() {
		listener = null;
		dismiss();
	}
}
