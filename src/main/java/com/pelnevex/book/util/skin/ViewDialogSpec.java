package com.pelnevex.book.util.skin;

/**
 * Both rows use the third value 2, and the boolean argument is true.
 */
public class ViewDialogSpec extends ViewSpec {
	protected ViewDialogSpec() {
        super(true, new Object[][]{
                {2131296487, 0, 2},
                {2131296491, 0, 2},
        });
	}
}
