/*
 * Holds the common-year month lengths and builds a YearCalendar from a type code, creating the
 * chosen class by reflection.
 */
package com.pelnevex.book.calendar;

import com.pelnevex.booklib.log.Logger;

final class CalendarFactory
{
	final static int[] monthDays = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	public static YearCalendar create(int type)
	{
		Class<?> cal = null;

		// Only the low byte counts, so 256 selects the common-year calendar; unknown codes return
		// null.
		switch (type & 0xFF)
		{
			case 0:
				cal = CommonYearCalendar.class;
				break;

			case 1:
				cal = LeapYearCalendar.class;
				break;
		}

		YearCalendar calendar = null;
		if (cal != null)
		{
			try
			{
				calendar = (YearCalendar) cal.newInstance();
			}
			catch (Exception e)
			{
				Logger.e(e);
			}
		}
		return calendar;
	}
}
