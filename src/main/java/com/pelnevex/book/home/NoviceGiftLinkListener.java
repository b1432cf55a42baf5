/*
 * Opens the gift URL in the novice gift activity if the URL is non-empty. The activity then
 * finishes on every tap, whether or not a URL was opened.
 */
package com.pelnevex.book.home;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class NoviceGiftLinkListener implements View.OnClickListener {

	final NoviceGiftActivity activity;
	private final String url;

	NoviceGiftLinkListener(NoviceGiftActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}


	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(url))
			ViewUtils.openUrl(this.activity, this.url);

		this.activity.finish();
	}

}
