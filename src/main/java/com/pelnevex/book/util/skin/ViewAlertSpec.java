package com.pelnevex.book.util.skin;

/**
 * The first two rows match ViewPopupSpec's entries for 2131296331 and 2131296395.
 */
public class ViewAlertSpec extends ViewSpec {
	protected ViewAlertSpec() {
        super(false, new Object[][]{
                {2131296331, 0, 2},
                {2131296395, 0, 32},
                {2131297223, 0, 8},
                {2131297225, 0, 8},
                {2131297219, 0, 8},
        });
	}
}
