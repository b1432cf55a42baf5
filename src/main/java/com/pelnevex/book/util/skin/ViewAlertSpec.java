/*
 * Passes false and five rows pairing dialog view ids with 0 and a value of 2, 8 or 32.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewAlertSpec extends ViewSpec {
	protected ViewAlertSpec() {
        super(false, new Object[][]{
                {R.id.alertTitle, 0, 2},
                {R.id.line, 0, 32},
                {R.id.chk_syn_list, 0, 8},
                {R.id.syn_file_on, 0, 8},
                {R.id.syn_dialog_confirm, 0, 8},
        });
	}
}
