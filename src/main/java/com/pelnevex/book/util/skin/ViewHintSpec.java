package com.pelnevex.book.util.skin;

/**
 * All three rows recur in ViewPromptSpec, in the same relative order.
 */
public class ViewHintSpec extends ViewSpec {
	protected ViewHintSpec() {
        super(false, new Object[][]{
                {2131296692, 0, 2},
                {2131296432, 0, 16},
                {2131296694, 0, 16},
        });
	}
}
