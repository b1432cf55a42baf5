package com.pelnevex.book.util.skin;

/**
 * Same shape as ViewBannerSpec, a single row with 8, but with another key.
 */
public class ViewCoverSpec extends ViewSpec {
	protected ViewCoverSpec() {
        super(true, new Object[][]{
                {2131296678, 0, 8},
        });
	}
}
