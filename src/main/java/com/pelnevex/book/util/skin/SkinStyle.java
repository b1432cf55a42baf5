package com.pelnevex.book.util.skin;

/**
 * The skin of a laid-out page root: its root takes the skin's background.
 */
public class SkinStyle extends ViewSpec {
    protected SkinStyle() {
        super(false, null);
    }
}
