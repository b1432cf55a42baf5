package com.pelnevex.book.util.skin;

/**
 * Three rows, each with a different single bit: 16, 8 and 2048.
 */
public class ViewCardSpec extends ViewSpec {
	protected ViewCardSpec() {
        super(true, new Object[][]{
                {2131297040, 0, 16},
                {2131297044, 0, 8},
                {2131297046, 0, 2048},
        });
	}
}
