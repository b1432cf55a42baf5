/*
 * Runs messages for NoteShareActivity on the looper of the thread that creates it: 10000 finishes
 * the activity, 10001 shows the keyboard for weibo_content if that view is an EditText, and any
 * other code goes to the default Handler handling.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class NoteShareHandler extends Handler {
	final NoteShareActivity activity;

	NoteShareHandler(NoteShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			this.activity.finish();
			break;
		case 10001:
			View v = this.activity.findViewById(R.id.weibo_content);
			if (v != null) if ((v instanceof EditText)) ViewUtils.showKeyboard((EditText) v);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
