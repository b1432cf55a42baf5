/*
 * Passes true and one row pairing checkbox_save_power with 0 and 16.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewListSpec extends ViewSpec {
	protected ViewListSpec() {
        super(true, new Object[][]{
                {R.id.checkbox_save_power, 0, 16},
        });
    }
}
