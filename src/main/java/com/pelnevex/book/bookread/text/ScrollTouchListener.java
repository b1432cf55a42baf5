/*
 * Touch listener that stops the comment ScrollView from intercepting touches from the moment a
 * finger goes down until it lifts, so the touched view receives the whole gesture.
 */
package com.pelnevex.book.bookread.text;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelnevex.book.R;

final class ScrollTouchListener implements View.OnTouchListener {
	final ReWardActivity activity;
	ScrollTouchListener(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer-index bits from the action code before it is compared.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			((ScrollView) activity.rootView.findViewById(R.id.comment_scroll)).requestDisallowInterceptTouchEvent(true);
		} else if (action == MotionEvent.ACTION_UP) {
			((ScrollView) activity.rootView.findViewById(R.id.comment_scroll)).requestDisallowInterceptTouchEvent(false);
		}
		// Returning false leaves the event for the touched view's own handling.
		return false;
	}

}
