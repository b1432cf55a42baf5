/*
 * Passes false and two rows: back with 16 and style_title with 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewPickerSpec extends ViewSpec {
	protected ViewPickerSpec() {
        super(false, new Object[][]{
                {R.id.back, 0, 16},
                {R.id.style_title, 0, 2},
        });
	}
}
