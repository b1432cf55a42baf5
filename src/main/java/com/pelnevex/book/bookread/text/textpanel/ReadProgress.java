package com.pelnevex.book.bookread.text.textpanel;

import android.util.DisplayMetrics;

import com.pelnevex.book.bookread.text.textpanel.page.PageInfo;

/**
 * The reading state shared by the text panel, its header and footer: percent read, battery,
 * the current chapter and page.
 */
public final class ReadProgress {

	private static final ReadProgress instance = new ReadProgress();

	private float percent;
	private int battery = 100;
	private long chapterOffset;
	private PageInfo pageInfo;
	private DisplayMetrics displayMetrics;

	private ReadProgress() {
	}

	public static ReadProgress getInstance() {
		return instance;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = Math.max(0f, Math.min(1f, percent));
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public long getChapterOffset() {
		return chapterOffset;
	}

	public void setChapterOffset(long chapterOffset) {
		this.chapterOffset = chapterOffset;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getChapterTitle() {
		return pageInfo == null ? null : pageInfo.getChapterTitle();
	}

	public long getExtraOffset() {
		return pageInfo == null ? 0 : pageInfo.getExtraOffset();
	}

	public long getExtraLength() {
		return pageInfo == null ? 0 : pageInfo.getExtraLength();
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public void setDisplayMetrics(DisplayMetrics metrics) {
		this.displayMetrics = metrics;
	}
}
