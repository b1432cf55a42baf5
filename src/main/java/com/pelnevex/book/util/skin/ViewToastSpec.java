/*
 * Passes true and four rows: sendto and tips take 2, bookstore and sina take 64.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewToastSpec extends ViewSpec {
	protected ViewToastSpec() {
        super(true, new Object[][]{
                {R.id.sendto, 0, 2},
                {R.id.bookstore, 0, 64},
                {R.id.sina, 0, 64},
                {R.id.tips, 0, 2},
        });
	}
}
