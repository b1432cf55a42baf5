/*
 * Passes true and one row pairing tips with 0 and 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewModalSpec extends ViewSpec {
	protected ViewModalSpec() {
        super(true, new Object[][]{
                {R.id.tips, 0, 2},
        });
	}
}
