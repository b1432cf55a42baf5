package com.pelnevex.book.util.skin;

/**
 * Shares 2131296432 (16) with ViewPickerSpec and 2131297029 (2) with ViewDividerSpec.
 */
public class ViewRibbonSpec extends ViewSpec {
	protected ViewRibbonSpec() {
        super(false, new Object[][]{
                {2131296432, 0, 16},
                {2131297029, 0, 2},
                {2131297660, 0, 16},
                {2131296444, 0, 8},
        });
	}
}
