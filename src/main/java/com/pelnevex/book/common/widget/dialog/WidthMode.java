package com.pelnevex.book.common.widget.dialog;

/**
 * How AlertController sizes a dialog's width: DEFAULT takes the fixed share of the screen, AUTO
 * follows the content between half that share and all of it.
 */
public enum WidthMode {
    DEFAULT, AUTO
}
