/*
 * Passes true and two login button rows, each with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewSelectSpec extends ViewSpec {
	protected ViewSelectSpec() {
        super(true, new Object[][]{
                {R.id.login_baidu, 0, 8},
                {R.id.login_91, 0, 8},
        });
	}
}
