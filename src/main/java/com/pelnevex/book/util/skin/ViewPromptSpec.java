/*
 * Passes false and five rows: style_content takes 128, style_title 2, back and search 16,
 * right_view 8.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewPromptSpec extends ViewSpec {
	protected ViewPromptSpec() {
        super(false, new Object[][]{
                {R.id.style_content, 0, 128},
                {R.id.style_title, 0, 2},
                {R.id.back, 0, 16},
                {R.id.right_view, 0, 8},
                {R.id.search, 0, 16},
        });
	}
}
