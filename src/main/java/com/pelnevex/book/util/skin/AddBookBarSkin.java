package com.pelnevex.book.util.skin;

/**
 * The skin of the add-book bar: its root takes the skin's background.
 */
public class AddBookBarSkin extends ViewSpec {
    protected AddBookBarSkin() {
        super(false, null);
    }
}
