/*
 * Passes true and three checkbox rows, screen, chapter name and read detail, each with 0 and 16.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewFrameSpec extends ViewSpec {
	protected ViewFrameSpec() {
        super(true, new Object[][]{
                {R.id.screen_checkbox, 0, 16},
                {R.id.chapter_name_checkbox, 0, 16},
                {R.id.read_detail_checkbox, 0, 16},
        });
	}
}
