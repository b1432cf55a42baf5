package com.pelnevex.book.util.skin;

/**
 * The skin of a view that follows skin changes: its root takes the skin's background.
 */
public class SkinnableView extends ViewSpec {
    protected SkinnableView() {
        super(false, null);
    }
}
