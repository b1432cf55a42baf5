/*
 * Passes true and two rows, setting_view_teb_font and setting_view_teb_other, each with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewOverlaySpec extends ViewSpec {
	protected ViewOverlaySpec() {
        super(true, new Object[][]{
                {R.id.setting_view_teb_font, 0, 8},
                {R.id.setting_view_teb_other, 0, 8},
        });
	}
}
