/*
 * Passes false and three rows: panel_contain and btn_ok take 8, name takes 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewSearchSpec extends ViewSpec {
	protected ViewSearchSpec() {
        super(false, new Object[][]{
                {R.id.panel_contain, 0, 8},
                {R.id.name, 0, 2},
                {R.id.btn_ok, 0, 8},
        });
	}
}
