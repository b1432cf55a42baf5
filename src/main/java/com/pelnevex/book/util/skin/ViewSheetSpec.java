/*
 * Passes true and nine rows: two page turn buttons take 2, three scale_ views take 128 and four
 * padding seekbars take 2048, all with middle 0.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewSheetSpec extends ViewSpec {
	protected ViewSheetSpec() {
        super(true, new Object[][]{
                {R.id.btn_turn_page_ud, 0, 2},
                {R.id.btn_turn_page_lr, 0, 2},
                {R.id.scale_indent, 0, 128},
                {R.id.scale_empty, 0, 128},
                {R.id.scale_paragrah_distance, 0, 128},
                {R.id.seekbar_padding_top, 0, 2048},
                {R.id.seekbar_padding_bottom, 0, 2048},
                {R.id.seekbar_padding_left, 0, 2048},
                {R.id.seekbar_padding_right, 0, 2048},
        });
	}
}
