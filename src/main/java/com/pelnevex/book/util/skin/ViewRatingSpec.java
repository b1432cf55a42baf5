package com.pelnevex.book.util.skin;

/**
 * A single row with the third value 8; passes true.
 */
public class ViewRatingSpec extends ViewSpec {
	protected ViewRatingSpec() {
        super(true, new Object[][]{
                {2131297310, 0, 8},
        });
	}
}
