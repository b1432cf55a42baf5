package com.pelnevex.book.util.skin;

/**
 * The first two rows equal ViewSwitchSpec's whole table, but edits here are not shared.
 */
public class ViewDividerSpec extends ViewSpec {
	protected ViewDividerSpec() {
        super(false, new Object[][]{
                {2131296506, 0, 8},
                {2131297029, 0, 2},
                {2131296509, 0, 8},
        });
	}
}
