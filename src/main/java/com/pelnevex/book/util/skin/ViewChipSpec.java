package com.pelnevex.book.util.skin;

/**
 * A single row with the third value 8; passes true.
 */
public class ViewChipSpec extends ViewSpec {
	protected ViewChipSpec() {
        super(true, new Object[][]{
                {2131296445, 0, 8},
        });
	}
}
