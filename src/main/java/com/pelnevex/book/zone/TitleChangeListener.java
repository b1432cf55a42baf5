/*
 * Callback for a new title of the page at the given position.
 */
package com.pelnevex.book.zone;

public interface TitleChangeListener
{
	public void onTitleChanged (String title, int position);
}
