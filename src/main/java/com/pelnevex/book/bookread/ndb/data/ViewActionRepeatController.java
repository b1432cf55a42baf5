package com.pelnevex.book.bookread.ndb.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The page effect and repeat choice of the NDB picture readers ("ndb_effect" preferences).
 */
public class ViewActionRepeatController {

	private final SharedPreferences prefs;

	public ViewActionRepeatController(Context context) {
		prefs = context.getSharedPreferences("ndb_effect", Context.MODE_PRIVATE);
	}

	public int getEffectIndex() {
		return prefs.getInt("effect", 0);
	}

	public void setEffectIndex(int index) {
		prefs.edit().putInt("effect", index).apply();
	}

	public int getRepeatIndex() {
		return prefs.getInt("repeat", 0);
	}

	public void setRepeatIndex(int index) {
		prefs.edit().putInt("repeat", index).apply();
	}
}
