/*
 * Adds nothing to StyleLayoutCallback; StyleLayoutAdapter implements it.
 */
package com.pelnevex.book.zone.style.view;

public interface StyleLayoutListener extends StyleLayoutCallback {}
