package com.pelnevex.book.util.skin;

/**
 * One row whose third value, 8, is a single bit; passes true.
 */
public class ViewBannerSpec extends ViewSpec {
	protected ViewBannerSpec() {
        super(true, new Object[][]{
                {2131296889, 0, 8},
        });
	}
}
