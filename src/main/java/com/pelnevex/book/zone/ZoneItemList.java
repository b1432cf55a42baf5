package com.pelnevex.book.zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store items pushed to the user (for instance a new magazine issue). The push dialog shows
 * item 0: its title, and a "pick up" button unless its type is 0 (a plain notice).
 */
public final class ZoneItemList {

	/** The pushed items, newest first. */
	public static final List<Item> items = Collections.synchronizedList(new ArrayList<Item>());

	private ZoneItemList() {
	}

	public static final class Item {
		private final String title;
		private final int type;

		public Item(String title, int type) {
			this.title = title;
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}
	}
}
