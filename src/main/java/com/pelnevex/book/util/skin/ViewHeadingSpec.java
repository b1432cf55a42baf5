/*
 * Passes true and one main_menu row whose 4162 is 4096, 64 and 2 combined.
 */
package com.pelnevex.book.util.skin;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelnevex.book.R;

public class ViewHeadingSpec extends ViewSpec {
	protected ViewHeadingSpec() {
        super(true, new Object[][]{
                {R.id.main_menu, 0, 4162},
        });
        // Follows the 4096-bit row with two LinearLayout classes and TextView.
        addTypes(R.id.main_menu, LinearLayout.class, LinearLayout.class, TextView.class);
	}
}
