package com.pelnevex.book.util.skin;

/**
 * Its 2131297226 row, with 8, is shared with ViewCalloutSpec.
 */
public class ViewLegendSpec extends ViewSpec {
	protected ViewLegendSpec() {
        super(true, new Object[][]{
                {2131297228, 0, 8},
                {2131297229, 0, 8},
                {2131297226, 0, 8},
        });
	}
}
