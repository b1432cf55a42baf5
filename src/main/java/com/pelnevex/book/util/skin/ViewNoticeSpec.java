/*
 * Passes false and four rows, chk_folder_site and three rdo_ rows, each with 0 and 16.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewNoticeSpec extends ViewSpec {
	protected ViewNoticeSpec() {
        super(false, new Object[][]{
                {R.id.chk_folder_site, 0, 16},
                {R.id.rdo_fname, 0, 16},
                {R.id.rdo_lib_time, 0, 16},
                {R.id.rdo_read_time, 0, 16},
        });
	}
}
