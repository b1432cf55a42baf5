/*
 * Derives a numeric action type from a URL. The "act=" parameter is read first and the "qt="
 * parameter is used as a fallback. Each is parsed with -1 as the default, and -1 is also returned
 * when neither is present.
 */
package com.pelnevex.book.zone.urlparse;

import android.text.TextUtils;

import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

public final class ActionTypeParser {

	public static int parseActionType(String url) {
		int r = -1;
		String value = NdActionDispatcher.getUrlParam(url, "act=");
		// A non-empty "act=" value decides the result on its own. For example, "act=x&qt=7" never
		// looks at qt and returns whatever parsing "x" gives with default -1.
		if (!TextUtils.isEmpty(value)) {
			r = StringUtil.parseIntOrDefault(value, -1);
		} else {
			value = NdActionDispatcher.getUrlParam(url, "qt=");
			if (!TextUtils.isEmpty(value)) {
				r = StringUtil.parseIntOrDefault(value, -1);
			}
		}
		return r;
	}
}
