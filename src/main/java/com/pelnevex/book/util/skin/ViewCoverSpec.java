/*
 * Passes true and one row pairing btn_login with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewCoverSpec extends ViewSpec {
	protected ViewCoverSpec() {
        super(true, new Object[][]{
                {R.id.btn_login, 0, 8},
        });
	}
}
