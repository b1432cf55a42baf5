package com.pelnevex.book.common.view;

/**
 * This class represents a text item in the layout.
 * 
 */
public final class TextItem {

    /**
     * Text and offset come from the constructors; layoutParams is left null until a caller assigns
     * it.
     */
    public int offset;

    public TextLayoutParams layoutParams;

    public CharSequence text;

    public TextItem(CharSequence text) {
        this(text, 0);
    }
    
    public TextItem(CharSequence text, int offset) {
        this.text = text;
        this.offset = offset;
        this.layoutParams = null;
    }
}
