/*
 * Passes false and four rows; line's 0x20 is the 32 that ViewAlertSpec gives the same id.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewPopupSpec extends ViewSpec {
	protected ViewPopupSpec() {
	    super(false, new Object[][]{
                {R.id.alertTitle, 0, 2},
                {R.id.line, 0, 0x20},
                {R.id.downloadprogress, 0, 2048},
                {R.id.btn_right, 0, 8},
	    });
	}
}
