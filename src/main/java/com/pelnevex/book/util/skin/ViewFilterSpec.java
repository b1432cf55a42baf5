/*
 * Passes false and four rows; the two txt_ rows take 24, which is the 16 and 8 bits together.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewFilterSpec extends ViewSpec {
	protected ViewFilterSpec() {
        super(false, new Object[][]{
                {R.id.top_back, 0, 16},
                {R.id.txt_bookmark, 0, 24},
                {R.id.txt_content, 0, 24},
                {R.id.name_label, 0, 2},
        });
	}
}
