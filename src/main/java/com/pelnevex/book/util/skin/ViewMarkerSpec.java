/*
 * Passes true and one row pairing btn_send with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewMarkerSpec extends ViewSpec {
	protected ViewMarkerSpec() {
        super(true, new Object[][]{
                {R.id.btn_send, 0, 8},
        });
	}
}
