package com.pelnevex.book.zone;

import android.text.TextUtils;

import com.pelnevex.book.zone.ndaction.NdActionUrl;

/**
 * The address of the book that a store action (ndaction:readonline(...) and the like) opens:
 * the URL inside the action, or the text itself when it is not an action.
 */
public final class ZoneUtil {

	private ZoneUtil() {
	}

	public static String parseUrl(String actionUrl) {
		if (TextUtils.isEmpty(actionUrl)) {
			return actionUrl;
		}
		NdActionUrl action = NdActionUrl.parse(actionUrl);
		return action != null && !TextUtils.isEmpty(action.getUrl()) ? action.getUrl() : actionUrl;
	}

	/** The value of a query parameter of the book's address ("" when absent). */
	static String getQueryParam(String actionUrl, String name) {
		String url = parseUrl(actionUrl);
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int query = url.indexOf('?');
		String[] pairs = (query >= 0 ? url.substring(query + 1) : url).split("&");
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
				return pair.substring(eq + 1);
			}
		}
		return "";
	}

	/** The site type of the book's address (its siteid parameter), 0 when it names none. */
	static int getSiteType(String actionUrl) {
		String site = getQueryParam(actionUrl, "siteid");
		try {
			return TextUtils.isEmpty(site) ? 0 : Integer.parseInt(site.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
