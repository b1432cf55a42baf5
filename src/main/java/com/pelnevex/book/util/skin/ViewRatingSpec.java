/*
 * Passes true and one row pairing btn_typeface_use_radio with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewRatingSpec extends ViewSpec {
	protected ViewRatingSpec() {
        super(true, new Object[][]{
                {R.id.btn_typeface_use_radio, 0, 8},
        });
	}
}
