package com.pelnevex.book.util.skin;

/**
 * Two adjacent keys, both with the third value 8; passes true.
 */
public class ViewSelectSpec extends ViewSpec {
	protected ViewSelectSpec() {
        super(true, new Object[][]{
                {2131296745, 0, 8},
                {2131296746, 0, 8},
        });
	}
}
