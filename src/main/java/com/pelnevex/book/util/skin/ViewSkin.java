package com.pelnevex.book.util.skin;

/**
 * The skin of a single view: its root takes the skin's background.
 */
public class ViewSkin extends ViewSpec {
    protected ViewSkin() {
        super(false, null);
    }
}
