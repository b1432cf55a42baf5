/*
 * Passes false and five rows: back_button and the three font selection views take 8,
 * colorgrid_title takes 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewLabelSpec extends ViewSpec {
	protected ViewLabelSpec() {
        super(false, new Object[][]{
                {R.id.back_button, 0, 8},
                {R.id.colorgrid_title, 0, 2},
                {R.id.fond_bold_selected, 0, 8},
                {R.id.font_italy_selected, 0, 8},
                {R.id.font_underline_selected, 0, 8},
        });
	}
}
