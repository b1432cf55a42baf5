/*
 * Passes false and two rows: tool's 4162 is 4096, 64 and 2, and jumpSeekBar takes 2048.
 */
package com.pelnevex.book.util.skin;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelnevex.book.R;

public class ViewTabSpec extends ViewSpec {
	protected ViewTabSpec() {
        super(false, new Object[][]{
                {R.id.tool, 0, 4162},
                {R.id.jumpSeekBar, 0, 2048},
        });
        // Same class trio as ViewHeadingSpec gives its 4162 row.
        addTypes(R.id.tool, LinearLayout.class, LinearLayout.class, TextView.class);
	}
}
