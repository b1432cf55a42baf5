/*
 * Passes false and one row pairing btn_listen_goto with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewFooterSpec extends ViewSpec {
	protected ViewFooterSpec() {
        super(false, new Object[][]{
                {R.id.btn_listen_goto, 0, 8},
        });
	}
}
