package com.pelnevex.book.util.skin;

/**
 * A single row with the third value 8; passes true.
 */
public class ViewPanelSpec extends ViewSpec {
	protected ViewPanelSpec() {
        super(true, new Object[][]{
                {2131296828, 0, 8},
        });
	}
}
