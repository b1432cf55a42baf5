package com.pelnevex.book.util.skin;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHeadingSpec extends ViewSpec {
	protected ViewHeadingSpec() {
        super(true, new Object[][]{
                {2131297788, 0, 4162},
        });
        // Same pattern as ViewTabSpec: a row with 4162 (4096|64|2) plus addTypes with the same
        // classes.
        addTypes(2131297788, LinearLayout.class, LinearLayout.class, TextView.class);
	}
}
