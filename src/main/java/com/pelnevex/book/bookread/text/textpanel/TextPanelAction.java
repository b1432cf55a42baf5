package com.pelnevex.book.bookread.text.textpanel;

/**
 * A reading-setting change that the text panel must apply.
 */
public enum TextPanelAction {
	textSizeChange, fontTypeChange, schemeChange, lineSpaceChange
}
