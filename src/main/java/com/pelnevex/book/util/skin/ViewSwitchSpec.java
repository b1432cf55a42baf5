/*
 * Passes false and two rows, common_back with 8 and name_label with 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewSwitchSpec extends ViewSpec {
	protected ViewSwitchSpec() {
        super(false, new Object[][]{
                {R.id.common_back, 0, 8},
                {R.id.name_label, 0, 2},
        });
	}
}
