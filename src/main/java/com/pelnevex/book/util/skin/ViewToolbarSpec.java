/*
 * Passes true and two rows, custom_title and btn_search_start, each with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewToolbarSpec extends ViewSpec {
	protected ViewToolbarSpec() {
        super(true, new Object[][]{
                {R.id.custom_title, 0, 8},
                {R.id.btn_search_start, 0, 8},
        });
	}
}
