package com.pelnevex.book.util.skin;

/**
 * Four rows with 16; the first key is larger than all the others.
 */
public class ViewNoticeSpec extends ViewSpec {
	protected ViewNoticeSpec() {
        super(false, new Object[][]{
                {2131297181, 0, 16},
                {2131297175, 0, 16},
                {2131297177, 0, 16},
                {2131297179, 0, 16},
        });
	}
}
