package com.pelnevex.book.util.skin;

/**
 * Every row uses 66 (64|2), and the keys mostly interleave with those of ViewActionSpec.
 */
public class ViewMenuBarSpec extends ViewSpec {
	protected ViewMenuBarSpec() {
        super(false, new Object[][]{
                {2131296637, 0, 66},
                {2131296640, 0, 66},
                {2131296638, 0, 66},
                {2131296641, 0, 66},
                {2131296644, 0, 66},
                {2131296645, 0, 66},
                {2131296647, 0, 66},
                {2131297910, 0, 66},
        });
	}
}
