/*
 * Passes true with an empty row table, listing no view ids.
 */
package com.pelnevex.book.util.skin;

public class ViewSliderSpec extends ViewSpec {
	protected ViewSliderSpec() {
		super(true, new Object[][]{
		});
	}
}
