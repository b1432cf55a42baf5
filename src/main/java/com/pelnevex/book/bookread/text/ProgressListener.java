/*
 * Serves the reading progress bar and the settings panel for TextViewerActivity. Setting changes
 * trigger a relayout, a font reload or a full viewer refresh. Seeking forwards the bar's value to
 * seekToProgress. Progress queries divide a text offset by the book loader's total length.
 * startMark and endMark are the boundaries whose progress is reported, and onDismiss clears them
 * together with the seeking state.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;

import java.io.IOException;

/**
 * 
 * 
 * 阅读进度条相关处理
 * 
 *
 */
final class ProgressListener implements TextPanelCallback {
	/**
	 * When these are null, getStartProgress and getEndProgress return -1.
	 */
	public ReadPosition startMark;
	public ReadPosition endMark;
	public boolean startReached;
	public boolean endReached;

	private float lastProgress;
	final TextViewerActivity activity;

	/** Pending position work: a position to jump to or to apply, and whether notes need a refresh. */
	ReadPosition position;
	ReadPosition readPosition;
	boolean jumping;
	boolean positionJumped;
	boolean needApplyPosition;
	boolean needNoteRefresh;

	/** The last applied position, else the one being jumped to. */
	final ReadPosition getReadPosition() {
		return readPosition != null ? readPosition : position;
	}

	ProgressListener(TextViewerActivity activity) {
		this.activity = activity;
		startReached = false;
		endReached = false;
		lastProgress = -1.0f;
	}

	@Override
	public final void onSettingChanged(TextPanelAction action) {
		// Setting changes are dropped when there is no text panel or its layout is locked.
		if (activity.textDraw == null || activity.textDraw.isLayoutLocked()) {
			return;
		}
		switch (action) {
		case textSizeChange:
			// Size and font changes pass true to relayout; actions other than a scheme change pass
			// false.
			activity.textDraw.relayout(true);
			break;
		case fontTypeChange:
			activity.textDraw.reloadFont();
			activity.textDraw.relayout(true);
			break;
		case schemeChange:
			activity.refreshViewerLayout();
			break;
		default:
			activity.textDraw.relayout(false);
		}
	}

	@Override
	public final void onDismiss() {
		if (activity.textDraw != null) {
			activity.textDraw.resetProgressMarks();
		}
		startMark = null;
		endMark = null;
		startReached = false;
		endReached = false;
		// Dismissing the panel also turns off seek mode in the shared settings.
		SettingManager.getInstance().setSeeking(false);
	}

	@Override
	public final boolean onProgressChanged(float progress) {
		// Once lastProgress is positive, changes smaller than 0.001 from it are not forwarded; the
		// method still returns true.
		if (lastProgress > 0.0f && Math.abs(progress - lastProgress) < 1e-3) {
			return true;
		}
		activity.seekToProgress(progress);
		return true;
	}

	@Override
	public final float getCurrentProgress() {
		float result = 0;
		try {
			if (activity.textDraw != null && activity.bookLoader != null) {
				// 百分比，保留两位小数
				result = ((float) activity.textDraw.getCurrentOffset()) 
						/ (float) activity.bookLoader.getTotalLength() * 100f;
				result = Math.round(result * 100) / 100f;
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public final float getStartProgress() {
		return progressOf(startMark);
	}

	@Override
	public final float getEndProgress() {
		return progressOf(endMark);
	}

	private float progressOf(ReadPosition target) {
		if (target != null) {
			// Each query for a non-null mark also posts message 114 with that position to
			// screenHandler after 500 ms.
			if (activity.screenHandler != null) {
				activity.screenHandler.sendMessageDelayed(
						activity.screenHandler.obtainMessage(
								114, 
								target), 500);
			}
			try {
				// Unlike getCurrentProgress this is a fraction from 0 to 1, not a percentage, e.g.
				// offset 2500 of 10000 gives 0.25. An IOException is logged and -1 is returned.
				return (float) target.getOffset() 
						/ (float) activity.bookLoader.getTotalLength();
			} catch (IOException e) {
				Logger.e(e);
			}
		}
		return -1.0f;
	}
}
