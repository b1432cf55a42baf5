/*
 * Passes true and one row pairing btn_confirm with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewChipSpec extends ViewSpec {
	protected ViewChipSpec() {
        super(true, new Object[][]{
                {R.id.btn_confirm, 0, 8},
        });
	}
}
