package com.pelnevex.book.util.skin;

/**
 * A single row with the third value 16; passes true.
 */
public class ViewListSpec extends ViewSpec {
	protected ViewListSpec() {
        super(true, new Object[][]{
                {2131297099, 0, 16},
        });
    }
}
