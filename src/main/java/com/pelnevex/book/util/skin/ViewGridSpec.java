package com.pelnevex.book.util.skin;

/**
 * These are the first three rows of ViewPagerSpec, in the same order.
 */
public class ViewGridSpec extends ViewSpec {
	protected ViewGridSpec() {
        super(false, new Object[][]{
                {2131296931, 0, 8},
                {2131296933, 0, 8},
                {2131296932, 0, 2},
        });
	}
}
