/*
 * Passes false and seven share_to_ button rows; every row carries the same 0 and 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewStripSpec extends ViewSpec {
	protected ViewStripSpec() {
        super(false, new Object[][]{
                {R.id.share_to_sina, 0, 8},
                {R.id.share_to_tengxun, 0, 8},
                {R.id.share_to_msg, 0, 8},
                {R.id.share_to_email, 0, 8},
                {R.id.share_to_weixin, 0, 8},
                {R.id.share_to_weixin_circle, 0, 8},
                {R.id.share_to_qq, 0, 8},
        });
	}
}
