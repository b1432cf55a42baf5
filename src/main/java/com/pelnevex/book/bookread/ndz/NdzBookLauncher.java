package com.pelnevex.book.bookread.ndz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens an NDZ book at its chapter list.
 */
public final class NdzBookLauncher {

	private NdzBookLauncher() {
	}

	public static void launch(Activity activity, Bundle extras) {
		Intent intent = new Intent(activity, NDZContents.class);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	public static void launch(Activity activity, String path) {
		Bundle extras = new Bundle();
		extras.putString("absolutePath", path);
		launch(activity, extras);
	}
}
