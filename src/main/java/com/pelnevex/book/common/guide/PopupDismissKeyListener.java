/*
 * Gives the back and menu keys the same effect as the click listener: dismiss the guide popup and,
 * for the back_right page, go on to the book_room guide.
 */
package com.pelnevex.book.common.guide;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissKeyListener implements View.OnKeyListener {

	/** 创建该监听的对象 */
	final GuidePopup guidePopup;
	/** 弹出层实例 */
	private final PopupWindow popup;
	/** 相应弹出层的page信息 */
	private final GuidePage page;
	/** 显示引导的界面 */
	private final Activity activity;

	PopupDismissKeyListener(GuidePopup guidePopup, PopupWindow popup,
			GuidePage page, Activity activity) {
		this.guidePopup = guidePopup;
		this.popup = popup;
		this.page = page;
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (popup != null) {
				popup.dismiss();
				if (page == GuidePage.back_right) {
					GuideManager.showGuide(activity, GuidePage.book_room);
				}
			}
			// Both keys are reported as consumed even when popup is null, so they are not handled
			// further; every other key returns false and passes through.
			return true;
		} else {
			return false;
		}
	}
}
