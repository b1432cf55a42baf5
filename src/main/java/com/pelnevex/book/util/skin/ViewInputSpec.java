package com.pelnevex.book.util.skin;

/**
 * One row with 8 followed by two rows with 2; passes false.
 */
public class ViewInputSpec extends ViewSpec {
	protected ViewInputSpec() {
        super(false, new Object[][]{
                {2131297116, 0, 8},
                {2131297119, 0, 2},
                {2131297120, 0, 2},
        });
	}
}
