/*
 * Serves the shared NameTable names, and each call returns a fresh array rotated to start at the
 * offset.
 */
package com.pelnevex.book.calendar;

public abstract class RotatingNameProvider implements NameProvider
{
	private int offset = 0;

	@Override
	public final int getCount()
	{
		return NameTable.names.length;
	}

	@Override
	public final String[] getNames()
	{
		final int o = offset;
		String[] names = null;
		String[] rawNames = NameTable.names;

		if (rawNames != null)
		{
			final int count = rawNames.length;
			names = new String[count];
			// rotate the table so it starts at the offset
			for (int i = 0; i < count; ++i)
			{
				// With offset 2 and five names, the indices taken are 2, 3, 4, 0, 1.
				names[i] = rawNames[(i + o) % count];
			}
		}
		return names;
	}
}
