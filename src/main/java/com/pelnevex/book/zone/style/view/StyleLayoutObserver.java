/*
 * Same contract as StyleLayoutCallback under another name, with no extra methods.
 */
package com.pelnevex.book.zone.style.view;

public interface StyleLayoutObserver extends StyleLayoutCallback {}
