/*
 * Runs when a guide popup closes and turns ShuCheng sliding back on, undoing the disable done just
 * before the popup is shown.
 */
package com.pelnevex.book.home;

import android.widget.PopupWindow;

final class GuidePopupDismissListener implements PopupWindow.OnDismissListener {

	final GuidePopupManager owner;

	GuidePopupDismissListener (GuidePopupManager owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		ShuCheng.setSlidingEnabledStatic(true);
		if (this.owner.dismissListener != null) {
			GuideCallback callback = this.owner.dismissListener;
		}
	}

}
