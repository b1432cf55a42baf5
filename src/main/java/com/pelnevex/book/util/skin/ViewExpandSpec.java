package com.pelnevex.book.util.skin;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewExpandSpec extends ViewSpec {
	protected ViewExpandSpec() {
        super(false, new Object[][]{
                {2131297493, 0, 8},
                {2131297505, 0, 2048},
                {2131297516, 0, 2048},
                {2131297520, 0, 4104},
                {2131297506, 0, 2},
        });
        // This is keyed by the same value as the row whose 4104 is 4096|8, and it is given three
        // classes.
        addTypes(2131297520, LinearLayout.class, LinearLayout.class, ImageView.class);
    }
}
