package com.pelnevex.book.util.skin;

/**
 * Only 2131297571 uses 2; the other four rows use 8.
 */
public class ViewLabelSpec extends ViewSpec {
	protected ViewLabelSpec() {
        super(false, new Object[][]{
                {2131297570, 0, 8},
                {2131297571, 0, 2},
                {2131297565, 0, 8},
                {2131297567, 0, 8},
                {2131297569, 0, 8},
        });
	}
}
