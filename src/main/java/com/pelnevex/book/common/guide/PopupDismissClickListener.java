/*
 * Dismisses a guide popup when its view is clicked. If the dismissed popup belongs to the
 * back_right page, it goes straight on to show the book_room guide on the same activity.
 */
package com.pelnevex.book.common.guide;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {

	/** 创建该监听的对象 */
	final GuidePopup guidePopup;
	/** 弹出层实例 */
	private final PopupWindow popup;
	/** 相应弹出层的page信息 */
	private final GuidePage page;
	/** 显示引导的activity */
	private final Activity activity;

	PopupDismissClickListener(GuidePopup guidePopup, PopupWindow popup,
			GuidePage page, Activity activity) {
		this.guidePopup = guidePopup;
		this.popup = popup;
		this.page = page;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null popup makes the click do nothing, with no chained guide either.
		if (popup != null) {
			popup.dismiss();
			if (page == GuidePage.back_right) {
				GuideManager.showGuide(activity, GuidePage.book_room);
			}
		}

	}
}
