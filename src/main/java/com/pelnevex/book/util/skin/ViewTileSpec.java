/*
 * Passes true and four rows: the two _user ids take 2 and the two _bind ids take 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewTileSpec extends ViewSpec {
	protected ViewTileSpec() {
        super(true, new Object[][]{
                {R.id.sina_user, 0, 2},
                {R.id.sina_bind, 0, 8},
                {R.id.tengxun_user, 0, 2},
                {R.id.tengxun_bind, 0, 8},
        });
	}
}
