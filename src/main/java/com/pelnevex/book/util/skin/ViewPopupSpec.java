package com.pelnevex.book.util.skin;

/**
 * 0x20 is 32, the same value that ViewAlertSpec uses for 2131296395.
 */
public class ViewPopupSpec extends ViewSpec {
	protected ViewPopupSpec() {
	    super(false, new Object[][]{
                {2131296331, 0, 2},
                {2131296395, 0, 0x20},
                {2131296469, 0, 2048},
                {2131297261, 0, 8},
	    });
	}
}
