package com.pelnevex.book.util.skin;

/**
 * The skin of the add-book menu: its root takes the skin's background.
 */
public class AddBookMenuSkin extends ViewSpec {
    protected AddBookMenuSkin() {
        super(false, null);
    }
}
