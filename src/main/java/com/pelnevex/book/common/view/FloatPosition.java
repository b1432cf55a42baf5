package com.pelnevex.book.common.view;

/**
 * Where an ad pager's title stands: floating over the pages or below them.
 */
public enum FloatPosition {
    FLOAT, BELOW
}
