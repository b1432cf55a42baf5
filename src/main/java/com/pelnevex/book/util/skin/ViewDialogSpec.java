/*
 * Passes true and two label rows, turn_choose_label and speek_choose_label, each with 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewDialogSpec extends ViewSpec {
	protected ViewDialogSpec() {
        super(true, new Object[][]{
                {R.id.turn_choose_label, 0, 2},
                {R.id.speek_choose_label, 0, 2},
        });
	}
}
