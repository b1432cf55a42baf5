package com.pelnevex.book.common.view;

/**
 * Roles a text item can take; declaration order fixes each ordinal.
 */
public enum TextRole {

    /**
     * The value NORMAL.
     */
    NORMAL,
    /**
     * The value CAPTION.
     */
    CAPTION,
    /**
     * The value CAPTION_SPECIAL.
     */
    CAPTION_SPECIAL

}
