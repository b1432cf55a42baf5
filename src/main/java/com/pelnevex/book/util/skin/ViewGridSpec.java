/*
 * Passes false and three rows: tv_back and tv_send with 8, tv_title with 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewGridSpec extends ViewSpec {
	protected ViewGridSpec() {
        super(false, new Object[][]{
                {R.id.tv_back, 0, 8},
                {R.id.tv_send, 0, 8},
                {R.id.tv_title, 0, 2},
        });
	}
}
