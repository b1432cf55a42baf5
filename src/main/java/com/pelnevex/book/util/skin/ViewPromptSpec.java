package com.pelnevex.book.util.skin;

/**
 * Includes every row of ViewHintSpec, plus 2131296290 and 2131296509.
 */
public class ViewPromptSpec extends ViewSpec {
	protected ViewPromptSpec() {
        super(false, new Object[][]{
                {2131296290, 0, 128},
                {2131296692, 0, 2},
                {2131296432, 0, 16},
                {2131296509, 0, 8},
                {2131296694, 0, 16},
        });
	}
}
