package com.pelnevex.book.util.skin;

/**
 * The keys are listed in descending order, and both use the third value 8.
 */
public class ViewOverlaySpec extends ViewSpec {
	protected ViewOverlaySpec() {
        super(true, new Object[][]{
                {2131297575, 0, 8},
                {2131297574, 0, 8},
        });
	}
}
