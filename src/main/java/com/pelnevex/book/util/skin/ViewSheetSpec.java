package com.pelnevex.book.util.skin;

/**
 * Every third value is a single bit: the rows are grouped as 2, then 128, then 2048, and the keys
 * within them are unsorted.
 */
public class ViewSheetSpec extends ViewSpec {
	protected ViewSheetSpec() {
        super(true, new Object[][]{
                {2131297835, 0, 2},
                {2131297834, 0, 2},
                {2131297831, 0, 128},
                {2131297832, 0, 128},
                {2131297833, 0, 128},
                {2131297838, 0, 2048},
                {2131297840, 0, 2048},
                {2131297842, 0, 2048},
                {2131297844, 0, 2048},
        });
	}
}
