/*
 * Passes false and nine rows: six settings labels take 2, the two download checkboxes take 16 and
 * back_default_setting takes 8, each with middle value 0.
 */
package com.pelnevex.book.util.skin;

import com.pelnevex.book.R;

public class ViewButtonSpec extends ViewSpec {
	protected ViewButtonSpec() {
        super(false, new Object[][]{
                {R.id.page_setting, 0, 2},
                {R.id.text_shelf_sort, 0, 2},
                {R.id.text_orientation, 0, 2},
                {R.id.text_eye_strain, 0, 2},
                {R.id.text_keep_screen_on, 0, 2},
                {R.id.save_power_set_show, 0, 2},
                {R.id.checkbox_download_animation, 0, 16},
                {R.id.checkbox_download_sound, 0, 16},
                {R.id.back_default_setting, 0, 8},
        });
	}
}
