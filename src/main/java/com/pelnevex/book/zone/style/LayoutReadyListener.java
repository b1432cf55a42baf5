/*
 * Waits for the next global layout pass, then prepares and resets the guide page, provided the
 * activity is not finishing.
 */
package com.pelnevex.book.zone.style;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.zone.SearchActivity;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private final View view;
	private final Activity activity;
	private final GuidePage guidePage;
	private final int guideOrdinal;

	LayoutReadyListener(View view, Activity activity, GuidePage guidePage, int guideOrdinal) {
		this.view = view;
		this.activity = activity;
		this.guidePage = guidePage;
		this.guideOrdinal = guideOrdinal;
	}

	@Override
	public final void onGlobalLayout() {
		if (view != null) {
			// Removed first, so the guide is handled once rather than on every later layout pass.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			if (activity != null && !activity.isFinishing()) {
				if (activity instanceof SearchActivity) {
					((SearchActivity) activity).getRootView();
				} else {
					activity.getWindow().getDecorView();
				}
				StyleHelper.processGuideOnGlobalLayoutReady(guidePage);
				GuideManager.resetWizard(guidePage);
			}
		}
	}

}
