package com.pelnevex.book.zone.catalog;

/**
 * Payload of ChapterMenu's message 1300: whether the batch download finished well.
 */
final class FinishMessage {
	final ChapterMenu menu;
	final boolean success;

	FinishMessage(ChapterMenu menu, boolean success) {
		this.menu = menu;
		this.success = success;
	}
}
