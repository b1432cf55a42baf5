/*
 * Turns a finger lift on any view into a click on a separate action view, and consumes every touch
 * event.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.MotionEvent;
import android.view.View;

final class TouchClickListener implements View.OnTouchListener {

	final StyleCommentFormView view;

	private final View actionView;
	
	TouchClickListener(StyleCommentFormView formView, View view) {
		this.view = formView;
		actionView = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index bits, leaving only the action code.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// The click fires before the pressed state is cleared; a cancel clears the state
			// without clicking.
			actionView.performClick();
			actionView.setPressed(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			actionView.setPressed(false);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning true consumes every event, so the touched view's own onTouchEvent handling is
		// skipped.
		return true;
	}

}
