/*
 * Passes false and four rows: tv_back and tv_send take 8, tv_title and tv_balance take 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewFormSpec extends ViewSpec {
	protected ViewFormSpec() {
        super(false, new Object[][]{
                {R.id.tv_back, 0, 8},
                {R.id.tv_send, 0, 8},
                {R.id.tv_title, 0, 2},
                {R.id.tv_balance, 0, 2},
        });
	}
}
