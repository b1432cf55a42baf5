package com.pelnevex.book.util.skin;

/**
 * The same two rows as the start of ViewDividerSpec, also passing false.
 */
public class ViewSwitchSpec extends ViewSpec {
	protected ViewSwitchSpec() {
        super(false, new Object[][]{
                {2131296506, 0, 8},
                {2131297029, 0, 2},
        });
	}
}
