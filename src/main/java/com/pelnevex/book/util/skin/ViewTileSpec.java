package com.pelnevex.book.util.skin;

/**
 * The third values alternate between 2 and 8 across the four rows.
 */
public class ViewTileSpec extends ViewSpec {
	protected ViewTileSpec() {
        super(true, new Object[][]{
                {2131297141, 0, 2},
                {2131297142, 0, 8},
                {2131297145, 0, 2},
                {2131297146, 0, 8},
        });
	}
}
