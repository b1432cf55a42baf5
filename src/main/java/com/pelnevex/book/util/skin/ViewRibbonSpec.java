/*
 * Passes false and four rows: back and shop_toolbar_search take 16, name_label 2, btn_close 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewRibbonSpec extends ViewSpec {
	protected ViewRibbonSpec() {
        super(false, new Object[][]{
                {R.id.back, 0, 16},
                {R.id.name_label, 0, 2},
                {R.id.shop_toolbar_search, 0, 16},
                {R.id.btn_close, 0, 8},
        });
	}
}
