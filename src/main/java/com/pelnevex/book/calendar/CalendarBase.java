package com.pelnevex.book.calendar;

public abstract class CalendarBase implements YearCalendar
{
	@Override
	public final int getMonthCount()
	{
		return CalendarFactory.monthDays.length;
	}

	/**
	 * Each call returns a new array, so changing the result never affects other callers.
	 */
	protected static int[] buildMonthDays(boolean leap)
	{
		int[] monthDays = null;
		int[] days = CalendarFactory.monthDays;
		if (days != null)
		{
			// work on a copy so the shared table keeps 28 days in February
			days = days.clone();
			days[1] += leap ? 1 : 0;
			monthDays = days;
		}
		return monthDays;
	}

	@Override
	public final int getDaysInMonth(int month)
	{
		// Builds a new array on every call. A month below 0 or above 11 throws
		// ArrayIndexOutOfBoundsException.
		return getMonthDays()[month];
	}
}
