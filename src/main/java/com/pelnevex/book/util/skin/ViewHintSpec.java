/*
 * Passes false and three rows: style_title with 2, back and search with 16.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewHintSpec extends ViewSpec {
	protected ViewHintSpec() {
        super(false, new Object[][]{
                {R.id.style_title, 0, 2},
                {R.id.back, 0, 16},
                {R.id.search, 0, 16},
        });
	}
}
