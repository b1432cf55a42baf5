package com.pelnevex.book.util.skin;

/**
 * The skin of a screen's root layout: its root takes the skin's background.
 */
public class SkinTarget extends ViewSpec {
    protected SkinTarget() {
        super(false, null);
    }
}
