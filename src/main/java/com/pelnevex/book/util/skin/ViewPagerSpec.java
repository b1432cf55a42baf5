/*
 * Passes false and the same four rows and values as ViewFormSpec: 8 for tv_back and tv_send, 2 for
 * the rest.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewPagerSpec extends ViewSpec {
	protected ViewPagerSpec() {
        super(false, new Object[][]{
                {R.id.tv_back, 0, 8},
                {R.id.tv_send, 0, 8},
                {R.id.tv_title, 0, 2},
                {R.id.tv_balance, 0, 2},
        });
    }
}
