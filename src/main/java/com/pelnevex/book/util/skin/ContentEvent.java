package com.pelnevex.book.util.skin;

/**
 * The skin of the contents screen: its root takes the skin's background.
 */
public class ContentEvent extends ViewSpec {
    protected ContentEvent() {
        super(false, null);
    }
}
