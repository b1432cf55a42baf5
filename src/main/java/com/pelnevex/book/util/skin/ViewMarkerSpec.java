package com.pelnevex.book.util.skin;

/**
 * A single row with the third value 8; passes true.
 */
public class ViewMarkerSpec extends ViewSpec {
	protected ViewMarkerSpec() {
        super(true, new Object[][]{
                {2131296499, 0, 8},
        });
	}
}
