/*
 * Maps a layout type code to a new LayoutRenderer instance.
 */
package com.pelnevex.book.zone;

import com.pelnevex.booklib.log.Logger;

public final class LayoutFactory
{		
	public static LayoutRenderer createRenderer (int layoutType)
	{
		// Only the low byte counts, so 256 maps to 0 and 257 to 1. Codes other than 0 and 1 return
		// null, as does a failed newInstance.
		layoutType &= 0xff;
		Class<?> cls = null;
		switch (layoutType)
		{
		case 0:
			cls = BasicLayoutRenderer.class;
			break;
		case 1:
			cls = ExtendedLayoutRenderer.class;
			break;
		default:
			break;
		}
		if (cls != null)
		{
			try
			{
				return (LayoutRenderer)cls.newInstance();
			}
			catch (Exception e)
			{
				Logger.e(e);
			}
		}
		return null;
	}
}
