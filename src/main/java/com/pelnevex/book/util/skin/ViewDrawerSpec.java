/*
 * Passes false and five rows; tv_send takes 10, the 8 and 2 bits that tv_back and tv_title take
 * alone.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewDrawerSpec extends ViewSpec {
	protected ViewDrawerSpec() {
        super(false, new Object[][]{
                {R.id.tv_back, 0, 8},
                {R.id.tv_title, 0, 2},
                {R.id.tv_send, 0, 10},
                {R.id.tv_balance, 0, 2},
                {R.id.tv_userName, 0, 2},
        });
    }
}
