package com.pelnevex.book.bookread.text;

/**
 * The split service's binder: the client registers for results, and starts or stops the split.
 */
final class SmartSplitChapterBinder extends SmartSplitChapterServiceStub {

	final SmartSplitChapter service;

	SmartSplitChapterBinder(SmartSplitChapter service) {
		this.service = service;
	}

	@Override
	public void registerCallback(SmartSplitChapterClient client) {
		service.progressListener = client;
	}

	@Override
	public void unregisterCallback() {
		service.progressListener = null;
	}

	@Override
	public void startSplit() {
		SmartSplitChapter.sStopped = false;
		service.sendUpdateMessage();
	}

	@Override
	public void stopSplit() {
		SmartSplitChapter.sStopped = true;
		SmartSplitChapter.stopSplitting();
	}
}
