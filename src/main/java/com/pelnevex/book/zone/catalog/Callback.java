package com.pelnevex.book.zone.catalog;

/**
 * Shared by the click and cancel listeners, which both skip a null instance.
 */
public interface Callback {

	/**
	 * Called when the view is clicked or the dialog is cancelled.
	 */
	public void onAction();

}
