/*
 * Passes true and one row pairing register with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewStatusSpec extends ViewSpec {
	protected ViewStatusSpec() {
        super(true, new Object[][]{
                {R.id.register, 0, 8},
        });
	}
}
