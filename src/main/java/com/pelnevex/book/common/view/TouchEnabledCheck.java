/*
 * Single query reporting whether touch input is currently allowed.
 */
package com.pelnevex.book.common.view;

public interface TouchEnabledCheck {

    public boolean allowsTouch();

}
