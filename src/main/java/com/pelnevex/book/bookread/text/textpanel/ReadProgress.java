package com.pelnevex.book.bookread.text.textpanel;

import android.util.DisplayMetrics;

import com.pelnevex.book.bookread.text.textpanel.page.PageInfo;

/**
 * The reading state shared by the text panel, its header and footer: percent read, battery,
 * the current chapter and page. A reader also takes snapshots of its position in this form.
 */
public final class ReadProgress {

	/** Snapshot fields: the chapter title, the page offset, the offset saved before, the percent and the page's section. */
	public String title;
	public long offset;
	public long savedOffset;
	public float percent;
	public int section;

	private static final ReadProgress instance = new ReadProgress();

	private float battery;
	private long chapterOffset;
	private PageInfo pageInfo;
	private DisplayMetrics displayMetrics;

	private ReadProgress() {
	}

	public ReadProgress(long offset, long savedOffset, float percent, int section) {
		this.offset = offset;
		this.savedOffset = savedOffset;
		this.percent = percent;
		this.section = section;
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

	public float getBattery() {
		return battery;
	}

	public void setBattery(float battery) {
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
