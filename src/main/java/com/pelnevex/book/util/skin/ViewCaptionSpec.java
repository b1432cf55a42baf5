/*
 * Passes false with an empty row table, listing no view ids.
 */
package com.pelnevex.book.util.skin;

public class ViewCaptionSpec extends ViewSpec {
	protected ViewCaptionSpec() {
		super(false, new Object[][]{
		});
	}
}
