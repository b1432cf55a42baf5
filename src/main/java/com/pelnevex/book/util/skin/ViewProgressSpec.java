/*
 * Passes true and four rows with values 64, 8, 8 and 2, all with middle 0.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewProgressSpec extends ViewSpec {
	protected ViewProgressSpec() {
        super(true, new Object[][]{
                {R.id.check_auto, 0, 64},
                {R.id.login, 0, 8},
                {R.id.check_auto, 0, 8},
                {R.id.searchId, 0, 2},
        });
	}
}
