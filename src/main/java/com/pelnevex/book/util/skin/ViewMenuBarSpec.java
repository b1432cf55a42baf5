/*
 * Passes false and eight vip menu item rows, each 0 and 66, the same 2 and 64 bits as the six rows
 * in ViewActionSpec.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewMenuBarSpec extends ViewSpec {
	protected ViewMenuBarSpec() {
        super(false, new Object[][]{
                {R.id.vip_menu_item_1, 0, 66},
                {R.id.vip_menu_item_2, 0, 66},
                {R.id.vip_menu_item_3, 0, 66},
                {R.id.vip_menu_item_4, 0, 66},
                {R.id.vip_menu_item_5, 0, 66},
                {R.id.vip_menu_item_6, 0, 66},
                {R.id.vip_menu_item_7, 0, 66},
                {R.id.vip_menu_item_8, 0, 66},
        });
	}
}
