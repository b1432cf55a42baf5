/*
 * Handles taps on URL spans in the more-detail text by opening the URL through ViewUtils. Null or
 * empty URLs are ignored.
 */
package com.pelnevex.book.chat;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;

final class ChatMoreDetailUrlClickListener implements SimpleUrlSpan.OnUrlClickListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailUrlClickListener(ChatMoreDetailActivity ac) {
		activity = ac;
	}

	@Override
	public final void onClick(String url, View view) {
		if (!TextUtils.isEmpty(url)) {
			ViewUtils.openUrl(activity, url);
		}
	}
	
}
