package com.pelnevex.book.common.view;

/**
 * This class represents the current state of scrolling.
 * 
 */
public enum ScrollState {

    /**
     * The view is not scrolling.
     */
    SCROLL_STATE_IDLE,

    /**
     * The user is scrolling using touch, and their finger is still on the screen.
     */
    SCROLL_STATE_TOUCH_SCROLL,

    /**
     * The user had previously been scrolling using touch and had performed a fling. The animation is now coasting
     * to a stop.
     */
    SCROLL_STATE_FLING

}
