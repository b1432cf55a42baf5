/*
 * Month lengths of one year, with months indexed from 0, so index 1 is February.
 */
package com.pelnevex.book.calendar;

public interface YearCalendar
{
	public int[] getMonthDays();

	public int getMonthCount();

	public int getDaysInMonth(int month);
}
