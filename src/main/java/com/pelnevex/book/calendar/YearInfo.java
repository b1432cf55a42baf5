/*
 * Describes one year. The Gregorian leap rule picks a leap or common calendar for the month
 * lengths, and NameTable supplies the name provider. The getters return 0 or null when either one
 * is missing.
 */
package com.pelnevex.book.calendar;

public final class YearInfo
{
	private YearCalendar calendar = null;
	private NameProvider names = null;
	private int year = 0;
	private boolean leap = false;

	public YearInfo(final int y)
	{
		year = y;
		// For example, 2000 and 2024 are leap years, while 1900 and 2023 are not.
		leap = (year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0));
		calendar = CalendarFactory.create(leap ? 1 : 0);

		names = NameTable.createProvider();
	}

	public final int getYear()
	{
		return year;
	}

	public final int getMonthCount()
	{
		return (calendar != null) ? calendar.getMonthCount() : 0;
	}

	public final int getDaysInMonth(int month)
	{
		return (calendar != null) ? calendar.getDaysInMonth(month) : 0;
	}

	public final int getNameCount()
	{
		return (names != null) ? names.getCount() : 0;
	}

	public final String[] getNames()
	{
		return (names != null) ? names.getNames() : null;
	}
}
