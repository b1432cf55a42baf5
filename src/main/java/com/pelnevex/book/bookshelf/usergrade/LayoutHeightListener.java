/*
 * One-shot layout callback that, once the main view has been measured, stores its height in
 * totalHeight and pins the view to the top of its FrameLayout parent at the header offset for
 * scroll position zero.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserGradeActivity activity;
	
	LayoutHeightListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if(activity.mainView != null) {
			// It removes itself first, so later layout passes cannot reset the margin that
			// scrolling sets.
			activity.mainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			activity.totalHeight =  activity.mainView.getHeight();
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.mainView.getLayoutParams();
			lp.gravity = Gravity.TOP;
			lp.topMargin = UserGradeActivity.getHeaderOffset(activity, 0);
			activity.mainView.setLayoutParams(lp);
		}
	}
}
