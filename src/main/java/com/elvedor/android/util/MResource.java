package com.elvedor.android.util;

import android.content.Context;

/**
 * Looks a resource up by type and name in the app's resource table.
 */
public class MResource {

	/**
	 * The id of the named resource ("layout", "id", "string", "drawable", ...), 0 when there is
	 * none.
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
