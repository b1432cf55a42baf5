package com.pelnevex.book.util.skin;

/**
 * Row 2131296933 uses 10 (8|2) here but 8 in ViewPagerSpec and ViewGridSpec.
 */
public class ViewDrawerSpec extends ViewSpec {
	protected ViewDrawerSpec() {
        super(false, new Object[][]{
                {2131296931, 0, 8},
                {2131296932, 0, 2},
                {2131296933, 0, 10},
                {2131296939, 0, 2},
                {2131296936, 0, 2},
        });
    }
}
