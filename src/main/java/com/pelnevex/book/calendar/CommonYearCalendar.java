/*
 * Calendar for common years: February keeps 28 days, giving 365 in all.
 */
package com.pelnevex.book.calendar;

public class CommonYearCalendar extends CalendarBase
{
	@Override
	public final int[] getMonthDays()
	{
		return buildMonthDays(false);
	}
}
