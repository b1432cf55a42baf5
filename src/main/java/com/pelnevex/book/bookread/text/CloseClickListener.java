/*
 * On click, hides the soft keyboard from the clicked view, then posts message 2 to the activity's
 * finish handler 200 ms later, which calls finish().
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class CloseClickListener implements View.OnClickListener {
	final ReWardActivity activity;
	
	CloseClickListener(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}
	
	@Override
	public final void onClick(View v) {
		ViewUtils.hideSoftInput(v);
		this.activity.finishHandler.sendEmptyMessageDelayed(2, 200L);
	}

}
