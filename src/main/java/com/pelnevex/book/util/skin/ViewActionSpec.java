package com.pelnevex.book.util.skin;

/**
 * Every row uses 66, which is 64|2; passes false.
 */
public class ViewActionSpec extends ViewSpec {
	protected ViewActionSpec() {
        super(false, new Object[][]{
                {2131296636, 0, 66},
                {2131296639, 0, 66},
                {2131296642, 0, 66},
                {2131296643, 0, 66},
                {2131296646, 0, 66},
                {2131296648, 0, 66},
        });
	}
}
