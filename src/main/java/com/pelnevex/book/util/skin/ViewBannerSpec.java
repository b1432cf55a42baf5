/*
 * Passes true and a single row pairing R.id.complete with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewBannerSpec extends ViewSpec {
	protected ViewBannerSpec() {
        super(true, new Object[][]{
                {R.id.complete, 0, 8},
        });
	}
}
