/*
 * Passes false and three rows: common_back and right_view take 8, name_label takes 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewDividerSpec extends ViewSpec {
	protected ViewDividerSpec() {
        super(false, new Object[][]{
                {R.id.common_back, 0, 8},
                {R.id.name_label, 0, 2},
                {R.id.right_view, 0, 8},
        });
	}
}
