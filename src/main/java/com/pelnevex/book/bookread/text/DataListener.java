/*
 * Callback contract for loading data: one method signals a reset, the other delivers the loaded
 * items plus a boolean flag.
 */
package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

public interface DataListener {

	public void onReset();

	public void onDataLoaded(ArrayList<?> items, boolean nextOpen);
	
}
