package com.pelnevex.book.util.skin;

/**
 * Six rows use 2, two use 16, and the last one uses 8; passes false.
 */
public class ViewButtonSpec extends ViewSpec {
	protected ViewButtonSpec() {
        super(false, new Object[][]{
                {2131297418, 0, 2},
                {2131297420, 0, 2},
                {2131297422, 0, 2},
                {2131297424, 0, 2},
                {2131297426, 0, 2},
                {2131297428, 0, 2},
                {2131297434, 0, 16},
                {2131297436, 0, 16},
                {2131297437, 0, 8},
        });
	}
}
