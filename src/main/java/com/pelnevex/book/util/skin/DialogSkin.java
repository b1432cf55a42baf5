package com.pelnevex.book.util.skin;

/**
 * The skin of a dialog's content: its root takes the skin's background.
 */
public class DialogSkin extends ViewSpec {
    protected DialogSkin() {
        super(false, null);
    }
}
