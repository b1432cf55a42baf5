package com.pelnevex.book.bookread.ndb.upgrade;

import android.app.Activity;

import com.pelnevex.booklib.parser.ndb.NdbCallback;

/**
 * Checks whether the NDB reading component needs an upgrade before NDB content opens. The
 * component is built into this app, so no upgrade is ever due: the callback hears onLoaded(false),
 * then onResult(true) to go on.
 */
public final class NdbUpgradeHelper {

	private NdbUpgradeHelper() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void checkUpgrade(Activity activity, NdbCallback callback) {
		if (callback == null)
			return;
		boolean upgradeDue = false;
		callback.onLoaded(Boolean.valueOf(upgradeDue));
		callback.onResult(Boolean.valueOf(!upgradeDue));
	}
}
