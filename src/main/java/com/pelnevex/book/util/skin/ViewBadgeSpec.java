/*
 * Passes true with an empty row table, so no view ids are listed.
 */
package com.pelnevex.book.util.skin;

public class ViewBadgeSpec extends ViewSpec {
	protected ViewBadgeSpec() {
		super(true, new Object[][]{
		});
	}
}
