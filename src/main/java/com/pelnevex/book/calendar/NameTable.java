package com.pelnevex.book.calendar;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/** The names of the days of the week, Sunday first, that head the columns of a month. */
final class NameTable
{
	static final String[] names = Arrays.copyOfRange(DateFormatSymbols.getInstance().getShortWeekdays(), 1, 8);

	private NameTable()
	{
	}

	static NameProvider createProvider()
	{
		return new DefaultNameProvider();
	}
}
