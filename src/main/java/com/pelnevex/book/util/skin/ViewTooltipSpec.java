package com.pelnevex.book.util.skin;

/**
 * The row for 2131296290 with 128 recurs in ViewPromptSpec.
 */
public class ViewTooltipSpec extends ViewSpec {
	protected ViewTooltipSpec() {
        super(false, new Object[][]{
                {2131296290, 0, 128},
                {2131296265, 0, 8},
        });
	}
}
