package com.pelnevex.book.util.skin;

/**
 * 24 is 16|8, so those two rows carry both bits.
 */
public class ViewFilterSpec extends ViewSpec {
	protected ViewFilterSpec() {
        super(false, new Object[][]{
                {2131297028, 0, 16},
                {2131297372, 0, 24},
                {2131297373, 0, 24},
                {2131297029, 0, 2},
        });
	}
}
