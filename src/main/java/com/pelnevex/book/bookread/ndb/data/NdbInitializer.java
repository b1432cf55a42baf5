package com.pelnevex.book.bookread.ndb.data;

import android.content.Context;

import com.pelnevex.book.bookread.ndb.store.NdbHelper;

/**
 * Readies NDB reading when the shelf starts.
 */
public final class NdbInitializer {

	private NdbInitializer() {
	}

	public static void init(Context context) {
		NdbHelper.init(context);
	}
}
