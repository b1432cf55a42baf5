package com.pelnevex.book.util.skin;

/**
 * The middle row, 2131296285, is the only one that uses 2.
 */
public class ViewSearchSpec extends ViewSpec {
	protected ViewSearchSpec() {
        super(false, new Object[][]{
                {2131297239, 0, 8},
                {2131296285, 0, 2},
                {2131297244, 0, 8},
        });
	}
}
