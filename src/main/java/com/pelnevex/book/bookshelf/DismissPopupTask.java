/*
 * Runs shortly after the hide animation ends. It marks the popup ready again and dismisses the
 * window only if it still exists and is showing, so a window already closed by reset() is left
 * alone.
 */
package com.pelnevex.book.bookshelf;

final class DismissPopupTask implements Runnable {
	final PopupAnimationListener listener;
	
	DismissPopupTask(PopupAnimationListener listener) {
		this.listener = listener;
	}

	public final void run() {
		this.listener.popup.ready = true;
		if(this.listener.popup.popupWindow != null && this.listener.popup.popupWindow.isShowing())
			this.listener.popup.popupWindow.dismiss();
	}

}
