/*
 * Empty type that GuidePopupManager holds as its dismiss listener.
 */
package com.pelnevex.book.home;

public interface GuideCallback {
}
