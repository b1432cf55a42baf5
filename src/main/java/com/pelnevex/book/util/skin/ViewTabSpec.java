package com.pelnevex.book.util.skin;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewTabSpec extends ViewSpec {
	protected ViewTabSpec() {
        super(false, new Object[][]{
                {2131296538, 0, 4162},
                {2131297356, 0, 2048},
        });
        // This is keyed by the same value as the first row, whose 4162 is 4096|64|2.
        addTypes(2131296538, LinearLayout.class, LinearLayout.class, TextView.class);
	}
}
