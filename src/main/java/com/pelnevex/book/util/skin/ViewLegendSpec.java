/*
 * Passes true and three sync rows, panel, start button and book checkbox, each with 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewLegendSpec extends ViewSpec {
	protected ViewLegendSpec() {
        super(true, new Object[][]{
                {R.id.panel_sync_setting, 0, 8},
                {R.id.btn_start_syn, 0, 8},
                {R.id.chk_syn_book, 0, 8},
        });
	}
}
