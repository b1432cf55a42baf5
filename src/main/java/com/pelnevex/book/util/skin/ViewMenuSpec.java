/*
 * Passes true and an empty table, so no view ids are listed.
 */
package com.pelnevex.book.util.skin;

public class ViewMenuSpec extends ViewSpec {
	protected ViewMenuSpec() {
        super(true, new Object[][]{});
	}
}
