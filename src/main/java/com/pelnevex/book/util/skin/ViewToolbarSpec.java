package com.pelnevex.book.util.skin;

/**
 * Two rows with the third value 8 and non-adjacent keys; passes true.
 */
public class ViewToolbarSpec extends ViewSpec {
	protected ViewToolbarSpec() {
        super(true, new Object[][]{
                {2131296525, 0, 8},
                {2131297327, 0, 8},
        });
	}
}
