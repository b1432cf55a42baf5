package com.pelnevex.book.common.view;

/**
 * The text format.
 * 
 */
public enum TextStyle {

    /**
     * The value NORMAL.
     */
    NORMAL,
    /**
     * The value BOLD.
     */
    BOLD,
    /**
     * The value ITALIC.
     */
    ITALIC,
    /**
     * The value BOLD_ITALIC.
     */
    BOLD_ITALIC
    
}
