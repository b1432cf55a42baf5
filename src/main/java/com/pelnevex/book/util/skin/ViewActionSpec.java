/*
 * Passes false and six menu item rows to the superclass, each with 0 and 66, where 66 is the 2 and
 * 64 bits together.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewActionSpec extends ViewSpec {
	protected ViewActionSpec() {
        super(false, new Object[][]{
                {R.id.menu_item_1, 0, 66},
                {R.id.menu_item_2, 0, 66},
                {R.id.menu_item_3, 0, 66},
                {R.id.menu_item_4, 0, 66},
                {R.id.menu_item_5, 0, 66},
                {R.id.menu_item_6, 0, 66},
        });
	}
}
