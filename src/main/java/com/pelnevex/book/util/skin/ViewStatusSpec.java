package com.pelnevex.book.util.skin;

/**
 * A single row with the third value 8; passes true.
 */
public class ViewStatusSpec extends ViewSpec {
	protected ViewStatusSpec() {
        super(true, new Object[][]{
                {2131297562, 0, 8},
        });
	}
}
