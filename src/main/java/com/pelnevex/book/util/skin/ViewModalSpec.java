package com.pelnevex.book.util.skin;

/**
 * Its only row also appears in ViewToastSpec, with the same value 2.
 */
public class ViewModalSpec extends ViewSpec {
	protected ViewModalSpec() {
        super(true, new Object[][]{
                {2131296986, 0, 2},
        });
	}
}
