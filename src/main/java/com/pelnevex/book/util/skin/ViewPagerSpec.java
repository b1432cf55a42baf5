package com.pelnevex.book.util.skin;

/**
 * The table and flag are identical to ViewFormSpec, but the two are kept separately.
 */
public class ViewPagerSpec extends ViewSpec {
	protected ViewPagerSpec() {
        super(false, new Object[][]{
                {2131296931, 0, 8},
                {2131296933, 0, 8},
                {2131296932, 0, 2},
                {2131296939, 0, 2},
        });
    }
}
