/*
 * Finishes the novice gift activity when the view this listener is set on is tapped.
 */
package com.pelnevex.book.home;

import android.view.View;

final class NoviceGiftCloseListener implements View.OnClickListener {

	final NoviceGiftActivity activity;

	NoviceGiftCloseListener(NoviceGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
