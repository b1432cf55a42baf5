/*
 * Supplies a name count and a name array, as YearInfo reads them.
 */
package com.pelnevex.book.calendar;

public interface NameProvider
{
	public int getCount();

	public String[] getNames();
}
