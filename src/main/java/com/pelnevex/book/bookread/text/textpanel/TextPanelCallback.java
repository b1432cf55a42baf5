package com.pelnevex.book.bookread.text.textpanel;

/**
 * What the reading menus and setting popups ask of the open text panel. The reader implements the
 * first six; the menus also call them under the names of the defaults below.
 */
public interface TextPanelCallback {

	void onSettingChanged(TextPanelAction action);

	void onDismiss();

	boolean onProgressChanged(float progress);

	float getCurrentProgress();

	float getStartProgress();

	float getEndProgress();

	default void onAction(TextPanelAction action) {
		onSettingChanged(action);
	}

	default void onMenuClosed() {
		onDismiss();
	}

	default float getReadPercent() {
		return getCurrentProgress();
	}

	default boolean jumpToPosition(float progress) {
		return onProgressChanged(progress);
	}

	default float jumpToPrevious() {
		return getStartProgress();
	}

	default float jumpToNext() {
		return getEndProgress();
	}
}
