package com.pelnevex.book.util.skin;

/**
 * Two adjacent keys, both with the third value 8; passes true.
 */
public class ViewHeaderSpec extends ViewSpec {
	protected ViewHeaderSpec() {
        super(true, new Object[][]{
                {2131296507, 0, 8},
                {2131296508, 0, 8},
        });
	}
}
