/*
 * Reveals the detail view's title when any message arrives, if the stored text is non-empty. The
 * title gets a selectable background and a CopyTextClickListener that opens the text. msg.what is
 * not checked.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;

final class ShowButtonHandler extends Handler {
	final StyleDetailWebFormView view;
    private final String text;

    ShowButtonHandler(StyleDetailWebFormView view, String text) {
        this.view = view;
        this.text = text;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.titleView != null && !TextUtils.isEmpty(text)) {

			view.titleView.setVisibility(View.VISIBLE);
			view.titleView.setBackgroundResource(R.drawable.generic_select_square_bg);
			view.titleView.setOnClickListener(new CopyTextClickListener(this, text));
			view.titleView.requestLayout();
		}
	}
}
