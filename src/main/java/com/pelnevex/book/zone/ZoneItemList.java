package com.pelnevex.book.zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store items pushed to the user (for instance a new magazine issue). The push dialog shows
 * item 0: its title, and a "pick up" button unless its type is {@link Item#TYPE_NOTICE}.
 */
public final class ZoneItemList {

	/** The pushed items, newest first. Access from the UI thread. */
	public static final List<Item> items = Collections.synchronizedList(new ArrayList<Item>());

	private ZoneItemList() {
	}

	public static void add(Item item) {
		if (item != null) {
			items.add(0, item);
		}
	}

	public static void clear() {
		items.clear();
	}

	public static final class Item {
		/** A plain notice: the dialog only offers to close it. */
		public static final int TYPE_NOTICE = 0;
		/** Something to fetch: the dialog offers to pick it up. */
		public static final int TYPE_DOWNLOAD = 1;

		private final String title;
		private final int type;
		private final String url;

		public Item(String title, int type, String url) {
			this.title = title;
			this.type = type;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}
}
