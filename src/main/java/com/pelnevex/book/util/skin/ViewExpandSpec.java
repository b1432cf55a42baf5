/*
 * Passes false and five rows; LinearLayoutBottom's 4104 is 4096 plus 8.
 */
package com.pelnevex.book.util.skin;

import android.widget.ImageView;
import android.widget.LinearLayout;
import com.pelnevex.book.R;

public class ViewExpandSpec extends ViewSpec {
	protected ViewExpandSpec() {
        super(false, new Object[][]{
                {R.id.LinearLayoutListener, 0, 8},
                {R.id.listen_progress_seekBar, 0, 2048},
                {R.id.progressSeek, 0, 2048},
                {R.id.LinearLayoutBottom, 0, 4104},
                {R.id.speedPercent, 0, 2},
        });
        // In these specs only rows carrying the 4096 bit are followed by an addTypes call for the
        // same id.
        addTypes(R.id.LinearLayoutBottom, LinearLayout.class, LinearLayout.class, ImageView.class);
    }
}
