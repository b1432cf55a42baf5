/*
 * Passes true and four rows: three chk_syn_ checkboxes with 8 and scale_auto_time with 128, all
 * with middle 0.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewCalloutSpec extends ViewSpec {
	protected ViewCalloutSpec() {
        super(true, new Object[][]{
                {R.id.chk_syn_auto, 0, 8},
                {R.id.chk_syn_auto_wifi, 0, 8},
                {R.id.chk_syn_book, 0, 8},
                {R.id.scale_auto_time, 0, 128},
        });
	}
}
