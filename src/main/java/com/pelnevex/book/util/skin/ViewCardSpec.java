/*
 * Passes true and three rows: img_state with 16, btn_uninstall with 8, pgb_installing with 2048.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewCardSpec extends ViewSpec {
	protected ViewCardSpec() {
        super(true, new Object[][]{
                {R.id.img_state, 0, 16},
                {R.id.btn_uninstall, 0, 8},
                {R.id.pgb_installing, 0, 2048},
        });
	}
}
