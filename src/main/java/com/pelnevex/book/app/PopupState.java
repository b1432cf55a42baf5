package com.pelnevex.book.app;

/**
 * Whether one of the reader's popups is on screen; while it is, the reader holds back its waiting
 * spinner.
 */
public final class PopupState {

	public static volatile boolean showing;

	private PopupState() {
	}
}
