package com.pelnevex.book.util.skin;

/**
 * 2131297557 appears in two rows, once with 64 and once with 8.
 */
public class ViewProgressSpec extends ViewSpec {
	protected ViewProgressSpec() {
        super(true, new Object[][]{
                {2131297557, 0, 64},
                {2131296400, 0, 8},
                {2131297557, 0, 8},
                {2131297558, 0, 2},
        });
	}
}
