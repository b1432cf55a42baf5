/*
 * Passes false and three search rows: btn_search takes 8, the service and history buttons take 2.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewInputSpec extends ViewSpec {
	protected ViewInputSpec() {
        super(false, new Object[][]{
                {R.id.btn_search, 0, 8},
                {R.id.btn_search_service, 0, 2},
                {R.id.btn_search_history, 0, 2},
        });
	}
}
