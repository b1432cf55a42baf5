/*
 * Passes true and one row pairing btn_next with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewPanelSpec extends ViewSpec {
	protected ViewPanelSpec() {
        super(true, new Object[][]{
                {R.id.btn_next, 0, 8},
        });
	}
}
