package com.pelnevex.book.zone.push;

/**
 * Chapter-update push for books read online: the scheduler checks the followed books for new
 * chapters and posts a notification.
 */
public final class PushManager {

	private PushManager() {
	}

	/** True when at least one book is waiting for chapter updates. */
	public static boolean hasPending() {
		return ChapterPushScheduler.hasCachedEntries();
	}

	/** Schedules the chapter check (does nothing when chapter push is turned off). */
	public static void start() {
		ChapterPushScheduler.scheduleChapterPush();
	}
}
