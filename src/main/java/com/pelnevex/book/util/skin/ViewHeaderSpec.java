/*
 * Passes true and two rows, history and bookmark, each with 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewHeaderSpec extends ViewSpec {
	protected ViewHeaderSpec() {
        super(true, new Object[][]{
                {R.id.history, 0, 8},
                {R.id.bookmark, 0, 8},
        });
	}
}
