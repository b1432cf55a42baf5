/*
 * Passes true and an empty table; no view ids are listed here.
 */
package com.pelnevex.book.util.skin;

public class ViewBreadcrumbSpec extends ViewSpec {
	protected ViewBreadcrumbSpec() {
		super(true, new Object[][]{
		});
	}
}
