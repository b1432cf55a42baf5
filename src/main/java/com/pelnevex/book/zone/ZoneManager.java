package com.pelnevex.book.zone;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.zone.style.StyleZoneManager;

/**
 * Process-wide set-up of the book store. Browser pages call {@link #initialize()} when created, so
 * the zone configuration (tab list, page URLs) is at hand before any store link is followed.
 */
public final class ZoneManager {

	private static final ZoneManager INSTANCE = new ZoneManager();

	private volatile boolean configRequested;

	private ZoneManager() {
	}

	public static ZoneManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Loads the zone configuration once per process if none is held yet. A cached
	 * download/__zone.cfg is used when present; otherwise it is copied from assets first.
	 */
	public void initialize() {
		if (StyleZoneManager.getZoneConfig() != null || configRequested) {
			return;
		}
		configRequested = true;
		StyleZoneManager.loadZoneConfigIfAbsent(new DataPullover(), null);
	}

}
