// Stands in for the Weibo SDK's redirect-address parser (called members only).
package com.pelnevex.book.share.sina;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the parameters of a redirect address, from its query and its fragment, into a Bundle.
 */
public final class SinaUrlParser {
	private SinaUrlParser() {
	}

	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		Uri uri = Uri.parse(url);
		put(values, uri.getEncodedQuery());
		put(values, uri.getEncodedFragment());
		return values;
	}

	private static void put(Bundle values, String params) {
		if (params == null) {
			return;
		}
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
			}
		}
	}
}
