package com.pelnevex.book.util.skin;

/**
 * Like ViewBannerSpec's single row with 8, but this one passes false.
 */
public class ViewFooterSpec extends ViewSpec {
	protected ViewFooterSpec() {
        super(false, new Object[][]{
                {2131296911, 0, 8},
        });
	}
}
