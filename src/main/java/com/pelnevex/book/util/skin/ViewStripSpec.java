package com.pelnevex.book.util.skin;

/**
 * Seven rows, all with the third value 8; the keys are not contiguous.
 */
public class ViewStripSpec extends ViewSpec {
	protected ViewStripSpec() {
        super(false, new Object[][]{
                {2131297129, 0, 8},
                {2131297130, 0, 8},
                {2131297131, 0, 8},
                {2131297132, 0, 8},
                {2131297134, 0, 8},
                {2131297136, 0, 8},
                {2131297138, 0, 8},
        });
	}
}
