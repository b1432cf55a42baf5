/*
 * Dismisses the guide popup when its content is tapped. The dismiss then runs
 * GuidePopupDismissListener, which turns sliding back on.
 */
package com.pelnevex.book.home;

import android.view.View;
import android.widget.PopupWindow;

final class GuidePopupCloseListener implements View.OnClickListener {

	final GuidePopupManager owner;
	private final PopupWindow window;

	GuidePopupCloseListener(GuidePopupManager owner, PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}


	@Override
	public void onClick(View v) {
		if (this.window != null)
			this.window.dismiss();
	}

}
