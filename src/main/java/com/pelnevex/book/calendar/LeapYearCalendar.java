/*
 * Calendar for leap years: February gets 29 days, giving 366 in all.
 */
package com.pelnevex.book.calendar;

public class LeapYearCalendar extends CalendarBase
{
	@Override
	public final int[] getMonthDays()
	{
		return buildMonthDays(true);
	}
}
