/*
 * Names five ways of updating content; no behaviour is attached to them here.
 */
package com.pelnevex.book.zone.style.view;

public enum UpdateMode {
	NONE,
	APPEND,
	SET,
	SHOVE,
	REMOVE;
}
