package com.pelnevex.book.util.skin;

/**
 * The rows for 2131296432 (16) and 2131296692 (2) recur in ViewHintSpec and ViewPromptSpec.
 */
public class ViewPickerSpec extends ViewSpec {
	protected ViewPickerSpec() {
        super(false, new Object[][]{
                {2131296432, 0, 16},
                {2131296692, 0, 2},
        });
	}
}
