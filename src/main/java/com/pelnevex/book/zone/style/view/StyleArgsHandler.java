/*
 * Copies tab selections received in a bundle into the style layout's arguments, keyed by the
 * item's position.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;

final class StyleArgsHandler implements StyleArgsListener {
	StyleArgsHandler(StyleLayout styleLayout) {
		this.layout = styleLayout;
	}

	final StyleLayout layout;

	@Override
	public final void onArgsReceived(Bundle args) {
		if (args != null) {
			// Each of the three values is keyed by item_position, which defaults to 0; missing
			// entries store 0 or false.
			this.layout.putIntArg(StyleLayout.tabIndexKey(args.getInt(
					"item_position", 0)), args.getInt(
					"item_tabindex", 0));
			this.layout.putBooleanArg(StyleLayout.tabIndexQueryKey(args.getInt(
					"item_position", 0)), args.getBoolean(
					"item_tabindex_query", false));
			this.layout.putIntArg(StyleLayout.subTabIndexKey(args.getInt(
					"item_position", 0)), args.getInt(
					"item_sub_tab_index", 0));
		}
	}
}
