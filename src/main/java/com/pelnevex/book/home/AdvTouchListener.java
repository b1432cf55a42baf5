/*
 * Returns true for every event, so the view it is set on consumes all of its touches.
 */
package com.pelnevex.book.home;

import android.view.MotionEvent;
import android.view.View;

final class AdvTouchListener implements View.OnTouchListener {

	final AdvManager owner;

	AdvTouchListener(AdvManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
