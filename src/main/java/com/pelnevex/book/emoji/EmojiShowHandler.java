/*
 * On any message, makes the layout's panel visible and switches the toggle view to its selected
 * background. It then calls onShow on the layout listener if one is set. The message contents are
 * ignored.
 */
package com.pelnevex.book.emoji;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.pelnevex.book.R;

final class EmojiShowHandler extends Handler {

	/** 外围类 */
	final EmojiLayout layout;

	EmojiShowHandler(EmojiLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		layout.panelView.setVisibility(View.VISIBLE);
		layout.switchView.setBackgroundResource(R.drawable.btn_chat_emoji_sel);
		if (layout.layoutListener != null) {
			layout.layoutListener.onShow();
		}
	}

}
