/*
 * Lets the screen allow or veto a detected rightward swipe; returning true marks the swipe
 * consumed.
 */
package com.pelnevex.book.util;

public interface OnSwipeListener {

    public abstract boolean isSwipeAllowed();

}
