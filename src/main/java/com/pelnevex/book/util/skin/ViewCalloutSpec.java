package com.pelnevex.book.util.skin;

/**
 * Only 2131297236 uses 128, and 2131297226 (8) also appears in ViewLegendSpec.
 */
public class ViewCalloutSpec extends ViewSpec {
	protected ViewCalloutSpec() {
        super(true, new Object[][]{
                {2131297234, 0, 8},
                {2131297238, 0, 8},
                {2131297226, 0, 8},
                {2131297236, 0, 128},
        });
	}
}
