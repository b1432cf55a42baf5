/*
 * Passes true with an empty row table, listing no view ids.
 */
package com.pelnevex.book.util.skin;

public class ViewSpinnerSpec extends ViewSpec {
	protected ViewSpinnerSpec() {
		super(true, new Object[][]{
		});
	}
}
