/*
 * Passes false and two rows: style_content with 128 and right with 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewTooltipSpec extends ViewSpec {
	protected ViewTooltipSpec() {
        super(false, new Object[][]{
                {R.id.style_content, 0, 128},
                {R.id.right, 0, 8},
        });
	}
}
