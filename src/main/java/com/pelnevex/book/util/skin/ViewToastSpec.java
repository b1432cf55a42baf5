package com.pelnevex.book.util.skin;

/**
 * 64 appears on the two middle rows, and 2131296986 recurs in ViewModalSpec.
 */
public class ViewToastSpec extends ViewSpec {
	protected ViewToastSpec() {
        super(true, new Object[][]{
                {2131296983, 0, 2},
                {2131296984, 0, 64},
                {2131296985, 0, 64},
                {2131296986, 0, 2},
        });
	}
}
