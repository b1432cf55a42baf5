package com.pelnevex.book.util.skin;

/**
 * Three rows, all with the third value 16; passes true.
 */
public class ViewFrameSpec extends ViewSpec {
	protected ViewFrameSpec() {
        super(true, new Object[][]{
                {2131297081, 0, 16},
                {2131297083, 0, 16},
                {2131297085, 0, 16},
        });
	}
}
