package com.pelnevex.book.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.TextBuffer;
import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookread.text.BookViewer;
import com.pelnevex.book.bookread.text.PageBackground;
import com.pelnevex.book.bookread.text.textpanel.page.PageContent;
import com.pelnevex.book.bookread.text.textpanel.page.PageInfo;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.color.TypefaceUtils;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The page of a text book. It lays the text from its book source out in lines that fit the view,
 * one page at a time from the page start (a character offset in the book), and turns pages
 * forwards and back. A tap on the left third turns back, on the right third forwards, in the
 * middle it asks the tool handler for the menu (message 2); turning past the end asks for the
 * next chapter (1), before the start for the previous one (5). A long press selects the character
 * under the finger and dragging widens the selection; lifting the finger makes it the current note
 * and asks the tool handler for the note popup (109), which the next tap closes again (108).
 * The book's notes are marked in their colour, a written one with its colour's icon after it: a
 * tap on a note's text asks for its options (110, with the tap's screen y), on an icon for the
 * notes written there (111, their ids); the next tap closes those popups (106, 107).
 *
 * Positions: the location is the page start; the section offset the page's line in the chapter;
 * the actual offset the character in the page where reading is.
 */
public class TextDraw extends View {

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_TURNING = 2;
	public static final int STATE_WAITING = 3;

	/** Lines that make one page unit when pages are counted from lines. */
	public static int pageUnit = 1;
	public static int topPadding = 0;
	public static int bottomPadding = 0;
	public static int leftPadding = 0;
	public static int rightPadding = 0;
	public static int headerHeight = 0;

	/** A visible text selection. */
	public static final class Selection {
		int start = -1;
		int end = -1;
		boolean visible;

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public boolean isVisible() {
			return visible;
		}
	}

	/** The highlight of found or spoken text. */
	public static final class Highlight {
		boolean highlighted;
		int start = -1;
		int end = -1;

		public void setHighlighted(boolean highlighted) {
			this.highlighted = highlighted;
		}
	}

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Activity activity;
	private BookInfo bookInfo;
	private BookLoader source;
	private String text = "";

	/** Page layout: start offsets of the page's lines, the page start and end. */
	private final ArrayList<int[]> lines = new ArrayList<int[]>();
	private int pageStart;
	private int pageEnd;
	private int pageIndex;
	private int actualOffset;
	private int lineHeight;
	private boolean laidOut;
	private boolean toLastPage;

	/** Set while the page shown is stale and must be drawn again before it is used. */
	public boolean needsRefresh;

	private int state = STATE_IDLE;
	private boolean waiting;
	private boolean noting;
	private boolean noteEditing;
	private boolean showNote;
	private boolean popupShowing;
	private boolean menuShown;
	private boolean searchPanelShown;
	private boolean listenSettingShown;
	private boolean playBookMode;
	private boolean rollingShown;
	private boolean brightShown;
	private boolean headerShown;
	private boolean scaleMode;
	private boolean keyWorkRequest;
	private boolean cacheState;
	private boolean changed;
	private boolean dragging;
	private boolean selecting;
	private boolean layoutLocked;
	private boolean released;
	private String keywords;
	private float touchX;
	private float touchY;
	private long speechPendingSince = -1;
	/** Start of the page last handed to the speech buffer, -1 for none. */
	private int spokenPageStart = -1;

	private Handler initFinishHandler;
	private boolean initPending;
	private Handler drawFinishHandler;
	private Handler adjustScrollHandler;
	private Handler toolControlHandler;

	private final Selection selection = new Selection();
	private final Highlight highlight = new Highlight();
	private BookmarkNote selectedNote;
	/** The book's notes, in the order they stand in it. */
	private final ArrayList<BookmarkNote> notes = new ArrayList<BookmarkNote>();
	private boolean notesChanging;

	public TextDraw(Context context) {
		super(context);
		applySettings();
	}

	public TextDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySettings();
	}

	// ---------------------------------------------------------------- setup

	/** Takes the owner and the book's online details, and the reading settings. */
	public void init(Activity activity, BookInfo info, boolean keepPosition) {
		this.activity = activity;
		this.bookInfo = info;
		applySettings();
		if (!keepPosition) {
			laidOut = false;
		}
		initPending = true;
		sendInitFinish();
	}

	/** Tells the owner once that the page is set up; the owner may hand its handler in after init. */
	private void sendInitFinish() {
		if (initPending && initFinishHandler != null) {
			initPending = false;
			initFinishHandler.sendEmptyMessage(0);
		}
	}

	/** Shows the viewer's book; a reset starts it at its beginning. */
	public void attach(Activity activity, BookViewer viewer, boolean reset) {
		this.activity = activity;
		BookLoader loader = viewer == null ? null : viewer.getBookLoader();
		setSource(loader);
		if (reset) {
			pageStart = 0;
			pageIndex = 0;
			actualOffset = 0;
		}
		laidOut = false;
		invalidate();
	}

	public void setSource(BookLoader loader) {
		source = loader;
		state = STATE_LOADING;
		try {
			if (loader != null) {
				loader.open();
				text = loader.getText();
			} else {
				text = "";
			}
		} catch (java.io.IOException e) {
			Logger.error(e);
			text = "";
		}
		state = STATE_IDLE;
		laidOut = false;
		loadNotes();
	}

	/** Reads the notes of the book shown. */
	private void loadNotes() {
		notes.clear();
		if (getBookPath() == null)
			return;
		ChapterDatabase db = new ChapterDatabase();
		Cursor c = null;
		try {
			db.open();
			c = db.queryNotes(getBookPath());
			while (c.moveToNext()) {
				BookmarkNote note = new BookmarkNote();
				note.setId(c.getInt(0));
				note.setNoteContent(c.isNull(2) ? "" : c.getString(2));
				note.setMarkTime(c.getLong(6));
				note.setBookPath(getBookPath());
				note.setChapterName(c.getString(15));
				note.setColor(c.getInt(16));
				note.setStartOffset(c.getLong(17));
				note.setEndOffset(c.getLong(18));
				notes.add(note);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			ChapterDatabase.closeCursor(c);
			db.close();
		}
	}

	public BookLoader getSource() {
		return source;
	}

	private void applySettings() {
		SettingManager settings = SettingManager.getInstance();
		paint.setColor(settings.getTextColor());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12 + settings.getTextSize(),
				getResources().getDisplayMetrics()));
		int style = (settings.getBoldStyle() != null ? Typeface.BOLD : 0)
				| (settings.getItalicStyle() != null ? Typeface.ITALIC : 0);
		Typeface font = TypefaceUtils.getTypeface(settings.getTypefaceName());
		paint.setTypeface(font == null ? Typeface.defaultFromStyle(style) : Typeface.create(font, style));
		paint.setUnderlineText(settings.getUnderlineStyle() != null);
		// The type set's letter spacing and x distance bars in hundredths of the text size, its y distance bar in dp.
		paint.setLetterSpacing((settings.getFontSpacing() + settings.getXDist()) / 100f);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		lineHeight = Math.round((fm.descent - fm.ascent) * settings.getLineSpacing())
				+ settings.getLineSpace() * (int) paint.getTextSize() / 30 + ViewUtils.dipToPx(settings.getYDist());
		stripPaint.setTextSize(getResources().getDimension(R.dimen.bookread_text_size));
		applyMargins();
		laidOut = false;
	}

	/**
	 * The page margins of the type-set settings (dp) in pixels; the top one clears the header, the
	 * bottom one the footer that the page draws itself (page by page, read mode 1).
	 */
	public static void applyMargins() {
		SettingManager settings = SettingManager.getInstance();
		headerHeight = TextPanelDrawer.getHeaderHeight();
		leftPadding = ViewUtils.dipToPx(settings.getLeftPadding());
		rightPadding = ViewUtils.dipToPx(settings.getRightPadding());
		topPadding = Math.max(ViewUtils.dipToPx(settings.getTopPadding()), headerHeight);
		bottomPadding = TextPanelStyles.isTextScrollEnabled() && settings.isShowFooter() ? footerHeight() : 0;
	}

	private static int footerHeight() {
		return (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_footer_height) + 0.5f);
	}

	public void reloadFont() {
		applySettings();
		invalidate();
	}

	public void setDrawBookCacheState(boolean cache) {
		cacheState = cache;
	}

	public void setinitFinishHandler(Handler handler) {
		initFinishHandler = handler;
		sendInitFinish();
	}

	public void setDrawFinishHandler(Handler handler) {
		drawFinishHandler = handler;
	}

	public void setAdjustScrollHandler(Handler handler) {
		adjustScrollHandler = handler;
	}

	public void setToolControlHandler(Handler handler) {
		toolControlHandler = handler;
	}

	// ---------------------------------------------------------------- layout

	private int textWidth() {
		return Math.max(1, getWidth() - leftPadding - rightPadding - getPaddingLeft() - getPaddingRight());
	}

	private int textHeight() {
		return Math.max(lineHeight, getHeight() - topPadding - bottomPadding - getPaddingTop() - getPaddingBottom());
	}

	private int linesPerPage() {
		return Math.max(1, textHeight() / Math.max(1, lineHeight));
	}

	/**
	 * Lays out lines from start until the page is full; returns their [start, end) shown and the
	 * start of what follows. A line break (\n or \r\n) is not shown.
	 */
	private ArrayList<int[]> layoutFrom(int start, int maxLines) {
		ArrayList<int[]> result = new ArrayList<int[]>();
		int width = textWidth();
		int pos = Math.max(0, Math.min(start, text.length()));
		while (result.size() < maxLines && pos < text.length()) {
			int paraEnd = text.indexOf('\n', pos);
			if (paraEnd < 0)
				paraEnd = text.length();
			int shownEnd = paraEnd > pos && text.charAt(paraEnd - 1) == '\r' ? paraEnd - 1 : paraEnd;
			if (shownEnd == pos) {
				result.add(new int[] { pos, pos, paraEnd + 1 });
				pos = paraEnd + 1;
				continue;
			}
			int count = paint.breakText(text, pos, shownEnd, true, width, null);
			if (count <= 0)
				count = 1;
			int lineStart = pos;
			int end = pos + count;
			// A line of Latin text breaks at its last space, not inside a word, where there is one.
			if (end < shownEnd && inWord(end - 1) && inWord(end)) {
				int space = text.lastIndexOf(' ', end - 1);
				if (space > lineStart)
					end = space + 1;
			}
			pos = end == shownEnd ? paraEnd + 1 : end;
			result.add(new int[] { lineStart, end, pos });
		}
		return result;
	}

	/** A character of a word in a Latin script (CJK text breaks anywhere). */
	private boolean inWord(int at) {
		char c = text.charAt(at);
		return c != ' ' && c < 0x2E80;
	}

	private void layoutPage() {
		needsRefresh = false;
		lines.clear();
		lines.addAll(layoutFrom(pageStart, linesPerPage()));
		pageEnd = lines.isEmpty() ? pageStart : Math.min(text.length(), lines.get(lines.size() - 1)[2]);
		if (pageEnd < pageStart)
			pageEnd = pageStart;
		laidOut = true;
		ReadProgress.getInstance().setPercent(getReadingProgress());
	}

	private int rendererGeneration = TextPanelRenderer.getGeneration();

	private void ensureLayout() {
		if (rendererGeneration != TextPanelRenderer.getGeneration()) {
			rendererGeneration = TextPanelRenderer.getGeneration();
			applySettings();
		}
		if (!laidOut && getWidth() > 0 && getHeight() > 0) {
			if (toLastPage)
				pageStart = previousPageStart(text.length());
			toLastPage = false;
			layoutPage();
		}
	}

	/** The page as shown, or null before the first layout. */
	public PageInfo getCurrentPage() {
		ensureLayout();
		if (!laidOut)
			return null;
		PageContent content = new PageContent(text.subSequence(Math.min(pageStart, text.length()),
				Math.min(pageEnd, text.length())), pageStart, pageEnd);
		return new PageInfo(content, ReaderInfo.getInstance().getChapterName(), 0, 0);
	}

	/** The start of the page that ends where the given page starts. */
	private int previousPageStart(int start) {
		if (start <= 0)
			return 0;
		int perPage = linesPerPage();
		// Lay out from a paragraph start far enough back, then take the last full page before start.
		int from = Math.max(0, start - perPage * 200);
		if (from > 0) {
			int nl = text.lastIndexOf('\n', from);
			from = nl < 0 ? 0 : nl + 1;
		}
		ArrayList<int[]> all = new ArrayList<int[]>();
		int pos = from;
		while (pos < start) {
			ArrayList<int[]> chunk = layoutFrom(pos, perPage);
			if (chunk.isEmpty())
				break;
			for (int[] l : chunk)
				if (l[0] < start)
					all.add(l);
			int next = chunk.get(chunk.size() - 1)[2];
			pos = next <= pos ? pos + 1 : next;
		}
		if (all.isEmpty())
			return 0;
		int first = Math.max(0, all.size() - perPage);
		return all.get(first)[0];
	}

	public void relayout() {
		relayout(false);
	}

	/** Lays the page out again, re-reading the settings (its callers pass true after a size or font change). */
	public void relayout(boolean settingsChanged) {
		if (layoutLocked)
			return;
		applySettings();
		laidOut = false;
		invalidate();
	}

	public void resetLayout() {
		laidOut = false;
		requestLayout();
		invalidate();
	}

	public void reload() {
		if (source != null) {
			source.release();
			setSource(source);
		}
		invalidate();
	}

	public void redraw() {
		invalidate();
	}

	public void refresh() {
		laidOut = false;
		invalidate();
	}

	public void drawPage() {
		ensureLayout();
		invalidate();
	}

	public void prepareRedraw() {
		laidOut = false;
		needsRefresh = true;
	}

	public void flush() {
		ensureLayout();
		postInvalidate();
	}

	public void setPercentInvalidate() {
		ReadProgress.getInstance().setPercent(getReadingProgress());
		invalidate();
	}

	public boolean isLayoutLocked() {
		return layoutLocked;
	}

	// ---------------------------------------------------------------- positions

	public void setOffset(long location, int index, boolean redraw, boolean notify) {
		pageStart = (int) Math.max(0, Math.min(location, text.length()));
		toLastPage = false;
		pageIndex = Math.max(0, index);
		actualOffset = 0;
		laidOut = false;
		if (redraw)
			invalidate();
		if (notify)
			notifyDrawn();
	}

	public void restoreOffset(long location, int index, int actual) {
		setOffset(location < 0 ? 0 : location, index, true, false);
		// Location -1 is the text's last page (going back into the chapter before): its start is found once the page has its size.
		toLastPage = location < 0;
		actualOffset = Math.max(0, actual);
	}

	public void jumpTo(long location, int index, int actual) {
		restoreOffset(location, index, actual);
		notifyDrawn();
	}

	public void scrollTo(int offset) {
		setOffset(offset, pageIndex, true, false);
	}

	public void showStart() {
		setOffset(0, 0, true, true);
	}

	public void updatePosition() {
		ensureLayout();
		ReadProgress.getInstance().setPercent(getReadingProgress());
	}

	public long getLocation() {
		return pageStart;
	}

	public long getLocationAlt() {
		return pageStart;
	}

	public long getAltLocation() {
		return pageStart;
	}

	public long getPageLocation() {
		return pageStart;
	}

	public long getScrollLocation() {
		return pageStart;
	}

	public int getPageOffset() {
		return pageStart;
	}

	public int getScrollOffset() {
		return pageStart;
	}

	public long getOffset() {
		return pageStart;
	}

	public long getStartPosition() {
		return pageStart;
	}

	public long getScrollPosition() {
		return pageStart;
	}

	public long getCurrentOffset() {
		return pageStart + actualOffset;
	}

	public long getActualOffset() {
		return actualOffset;
	}

	public int getSectOffset() {
		return pageIndex;
	}

	public int getAltSectOffset() {
		return pageIndex;
	}

	public int getPageSectOffset() {
		return pageIndex;
	}

	public int getScrollSectOffset() {
		return pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageIndexAlt() {
		return pageIndex;
	}

	public int getLineOffset() {
		return 0;
	}

	public int getCurrentLine() {
		return pageIndex * linesPerPage();
	}

	/** The page a line falls on, counting unit lines per page step. */
	public long computePage(int unit, int fromLine, int toLine) {
		int perPage = linesPerPage() * Math.max(1, unit);
		return Math.max(fromLine, toLine) / perPage;
	}

	public long getPageStart() {
		return pageStart;
	}

	public long getPageEnd() {
		ensureLayout();
		return pageEnd;
	}

	public int getPageStartIndex() {
		return pageIndex;
	}

	public int getPageEndIndex() {
		return pageIndex;
	}

	public long getFlipStart() {
		return pageStart;
	}

	public long getFlipEnd() {
		ensureLayout();
		return pageEnd;
	}

	public int getFlipStartIndex() {
		return pageIndex;
	}

	public int getFlipEndIndex() {
		return pageIndex;
	}

	/** Where the page shown starts (a bookmark of the page is set there). */
	public int getStartIndex() {
		return pageIndex;
	}

	public int getEndIndex() {
		return selection.end;
	}

	public long getStartOffset() {
		return pageStart;
	}

	public long getEndOffset() {
		return selection.end;
	}

	/** Part of the book before the end of this page, 0 to 1. */
	public float getReadingProgress() {
		if (text.length() == 0)
			return 0f;
		int end = laidOut ? pageEnd : pageStart;
		return Math.min(1f, (float) end / text.length());
	}

	public float getProgress() {
		return getReadingProgress();
	}

	public int getPageCount() {
		int perPage = Math.max(1, linesPerPage());
		int chars = Math.max(1, textWidth() / Math.max(1, (int) paint.getTextSize()));
		return Math.max(1, (text.length() + chars * perPage - 1) / (chars * perPage));
	}

	public boolean isLastPage() {
		ensureLayout();
		return pageEnd >= text.length();
	}

	public boolean isPageAligned() {
		return actualOffset == 0;
	}

	public float getBookHeight() {
		return getHeight();
	}

	public float getBookWidth() {
		return getWidth();
	}

	public int getViewHeight() {
		return getHeight();
	}

	public float getScale() {
		return scaleMode ? 1.5f : 1f;
	}

	public String getPageText() {
		ensureLayout();
		return text.substring(Math.min(pageStart, text.length()), Math.min(pageEnd, text.length()));
	}

	public String getSelectedText() {
		if (selection.start < 0 || selection.end <= selection.start)
			return "";
		return text.substring(Math.min(selection.start, text.length()), Math.min(selection.end, text.length()));
	}

	public String getBookPath() {
		return source == null ? null : source.getFile().getAbsolutePath();
	}

	public String getTextPath() {
		return getBookPath();
	}

	public String getRealFilePath() {
		return getBookPath();
	}

	/** A snapshot of the page as drawn. */
	public Bitmap getBitmap() {
		if (getWidth() <= 0 || getHeight() <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	// ---------------------------------------------------------------- turning

	public boolean canTurnPage() {
		return state == STATE_IDLE && !waiting;
	}

	public boolean canAnimateTurn() {
		return canTurnPage() && !scaleMode;
	}

	/** Turns forwards; at the end of the text asks for the next chapter. */
	public boolean nextPage() {
		ensureLayout();
		if (pageEnd >= text.length()) {
			sendTool(1);
			return false;
		}
		state = STATE_TURNING;
		// "Keep the last line when turning": the next page starts with this page's last line.
		pageStart = SettingManager.getInstance().isShowSize() && lines.size() > 1 ? lines.get(lines.size() - 1)[0] : pageEnd;
		pageIndex++;
		actualOffset = 0;
		laidOut = false;
		state = STATE_IDLE;
		invalidate();
		notifyDrawn();
		return true;
	}

	/** Turns back; at the start of the text asks for the previous chapter. */
	public boolean prevPage() throws IOException {
		if (pageStart <= 0) {
			sendTool(5);
			return false;
		}
		state = STATE_TURNING;
		pageStart = previousPageStart(pageStart);
		pageIndex = Math.max(0, pageIndex - 1);
		actualOffset = 0;
		laidOut = false;
		state = STATE_IDLE;
		invalidate();
		notifyDrawn();
		return true;
	}

	public boolean nextPageAlt(boolean animate) {
		return nextPage();
	}

	public boolean prevPageAlt() throws IOException {
		return prevPage();
	}

	/** 1 turns forwards, 2 back. */
	public void turnPage(int direction) {
		if (direction != 2) {
			nextPage();
			return;
		}
		try {
			prevPage();
		} catch (IOException e) {
			state = STATE_IDLE;
		}
	}

	public void startTurnAnimation(int direction) {
		turnPage(direction);
	}

	private void sendTool(int what) {
		if (toolControlHandler != null)
			toolControlHandler.sendEmptyMessage(what);
	}

	private void sendTool(int what, Object obj) {
		if (toolControlHandler != null)
			toolControlHandler.obtainMessage(what, obj).sendToTarget();
	}

	private void notifyDrawn() {
		if (drawFinishHandler != null)
			drawFinishHandler.sendEmptyMessage(0);
	}

	// ---------------------------------------------------------------- state

	public int getState() {
		return waiting ? STATE_WAITING : state;
	}

	public boolean isReady() {
		return source != null && state == STATE_IDLE && !released;
	}

	public boolean isLoaded() {
		return source != null && text.length() > 0;
	}

	public boolean isLoading() {
		return state == STATE_LOADING;
	}

	public boolean isPageLoading() {
		return state == STATE_LOADING;
	}

	public boolean isPageInitializing() {
		return !laidOut;
	}

	public boolean isPaginating() {
		return !laidOut && source != null;
	}

	public boolean isDrawing() {
		return state == STATE_TURNING;
	}

	public boolean isBusy() {
		return state != STATE_IDLE || waiting;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean isDragging() {
		return dragging;
	}

	public boolean isScrolling() {
		return false;
	}

	public boolean isTurning() {
		return state == STATE_TURNING;
	}

	public boolean isAnimating() {
		return state == STATE_TURNING;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
		invalidate();
	}

	public void cancelWaiting() {
		setWaiting(false);
	}

	public boolean isLoadingViewEnabled() {
		return waiting;
	}

	public void setMenuShow(boolean shown) {
		menuShown = shown;
	}

	public boolean isMenuShown() {
		return menuShown;
	}

	public void setPopWndShowing(boolean showing) {
		popupShowing = showing;
	}

	public boolean isPopupShown() {
		return popupShowing;
	}

	public void setSearchPanelShow(boolean shown) {
		searchPanelShown = shown;
	}

	public void setListenSettingShow(boolean shown) {
		listenSettingShown = shown;
	}

	public void setRollingShow(boolean shown) {
		rollingShown = shown;
	}

	public void setBrightShow(boolean shown) {
		brightShown = shown;
	}

	public void setHEshow(boolean shown) {
		headerShown = shown;
	}

	public void setScaleMode(boolean scale) {
		scaleMode = scale;
		invalidate();
	}

	public void setKeyWorkRequest(boolean request) {
		keyWorkRequest = request;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
		highlight.start = -1;
		highlight.end = -1;
		highlight.highlighted = false;
		if (keywords != null && keywords.length() > 0) {
			int at = text.indexOf(keywords, pageStart);
			if (at >= 0) {
				highlight.start = at;
				highlight.end = at + keywords.length();
				highlight.highlighted = true;
			}
		}
		invalidate();
	}

	public void clearSearch() {
		keywords = null;
		clearHighlights();
	}

	public void clearHighlights() {
		highlight.highlighted = false;
		highlight.start = -1;
		highlight.end = -1;
		invalidate();
	}

	public Highlight getHighlight() {
		return highlight;
	}

	// ---------------------------------------------------------------- notes and selection

	public void setNoting(boolean noting) {
		this.noting = noting;
		if (!noting)
			clearSelection();
	}

	public void cancelNoting() {
		setNoting(false);
	}

	public void clearNoting() {
		setNoting(false);
		selectedNote = null;
	}

	public void setNoteEditing(boolean editing) {
		noteEditing = editing;
	}

	public void setShowNote(boolean show) {
		showNote = show;
		invalidate();
	}

	public boolean isNoteShown() {
		return showNote;
	}

	public boolean isNoteSelected() {
		return selectedNote != null;
	}

	public BookmarkNote getSelectedNote() {
		return selectedNote;
	}

	public void clearNoteSelection() {
		selectedNote = null;
		invalidate();
	}

	public void setBookNotes() {
		changed = true;
		loadNotes();
		invalidate();
	}

	public void updateNotes() {
		setBookNotes();
	}

	public void refreshNotes() {
		setBookNotes();
	}

	public void beforeNotesChanged() {
		notesChanging = true;
	}

	public void afterNotesChanged() {
		notesChanging = false;
		invalidate();
	}

	public Selection getSelection() {
		return selection;
	}

	public void clearSelection() {
		selecting = false;
		selection.start = -1;
		selection.end = -1;
		selection.visible = false;
		invalidate();
	}

	public void cancelSelection() {
		clearSelection();
	}

	public void resetSelection() {
		clearSelection();
	}

	public void hideSelectionMenu() {
		selection.visible = false;
	}

	public int getSelectionStartLine() {
		return lineOf(selection.start);
	}

	public int getSelectionEndLine() {
		return lineOf(selection.end);
	}

	public int getCursorLine() {
		return lineOf(selection.end >= 0 ? selection.end : pageStart);
	}

	private int lineOf(int offset) {
		ensureLayout();
		for (int i = 0; i < lines.size(); i++)
			if (offset >= lines.get(i)[0] && offset <= lines.get(i)[1])
				return i;
		return 0;
	}

	/** The screen y of a page line's top. */
	public float toScreenY(int line) {
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		return loc[1] + topPadding + getPaddingTop() + line * lineHeight;
	}

	public float lineToScreenY(int line) {
		return toScreenY(line) + lineHeight;
	}

	public float lineToScreenY(int line, float screenY) {
		return Math.max(screenY, lineToScreenY(line));
	}

	public void resetAfterTouch() {
		dragging = false;
	}

	public void resetProgressMarks() {
		changed = false;
	}

	// ---------------------------------------------------------------- listening

	public void setPlayBookMode(boolean mode) {
		playBookMode = mode;
		if (!mode)
			clearSpeechHighlight();
	}

	public boolean isInListenMode() {
		return playBookMode;
	}

	public boolean isPlaying() {
		return playBookMode;
	}

	public boolean isSpeaking() {
		return playBookMode && speechPendingSince < 0;
	}

	public boolean isSpeechPending() {
		return speechPendingSince >= 0;
	}

	/** Hands the page's text to the speech buffer; false when it has none or was handed already. */
	public boolean prepareSpeechText(TextBuffer buffer) {
		ensureLayout();
		String page = getPageText();
		// A page already handed over has nothing new: the reader turns the page first. A player
		// that was stopped emptied its buffer: the page is handed over again.
		if (buffer == null || page.length() == 0 || (pageStart == spokenPageStart && buffer.hasPages()))
			return false;
		speechPendingSince = System.currentTimeMillis();
		// The player speaks the whole buffer: it holds this page alone.
		buffer.reset();
		buffer.appendPage(System.currentTimeMillis(), page, pageStart, pageEnd);
		spokenPageStart = pageStart;
		speechPendingSince = -1;
		return true;
	}

	/**
	 * Marks the text read aloud on this page, from the page start up to book offset end. A
	 * negative page stamp or offset (not in the buffer) marks nothing.
	 */
	public boolean highlight(long pageStamp, int end) {
		if (pageStamp < 0 || end < 0)
			return false;
		ensureLayout();
		highlight.start = pageStart;
		highlight.end = end;
		highlight.highlighted = true;
		return true;
	}

	/** True when the text read aloud has reached the end of the page and a page follows. */
	public boolean needsPageTurn() {
		ensureLayout();
		return highlight.highlighted && highlight.end >= pageEnd && !isLastPage();
	}

	public void resetHighlight() {
		clearHighlights();
	}

	public void turnPage() {
		turnPage(1);
	}

	/** In scroll mode reading aloud moves on a page at a time as well. */
	public void scrollPage(boolean wholePage) {
		nextPage();
	}

	public void clearSpeechHighlight() {
		speechPendingSince = -1;
		spokenPageStart = -1;
		clearHighlights(); // the text read aloud is no longer marked
	}

	// ---------------------------------------------------------------- life

	public void onExit() {
		clearSelection();
		setWaiting(false);
	}

	public void release() {
		released = true;
		lines.clear();
		text = "";
		source = null;
	}

	// ---------------------------------------------------------------- drawing and touch

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		laidOut = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PageBackground.getInstance().drawPage(canvas);
		ensureLayout();
		paint.setColor(SettingManager.getInstance().getTextColor());
		int x = leftPadding + getPaddingLeft();
		int y = topPadding + getPaddingTop() - paint.getFontMetricsInt().ascent;
		Paint mark = null;
		for (int[] line : lines) {
			if (highlight.highlighted && highlight.start < line[1] && highlight.end > line[0]) {
				if (mark == null) {
					mark = new Paint();
					mark.setColor(Color.argb(80, 255, 200, 0));
				}
				markRange(canvas, line, x, y, highlight.start, highlight.end, mark);
			}
			for (BookmarkNote note : notes)
				if (note.getStart() < line[1] && note.getEnd() > line[0]) {
					notePaint.setColor(ApplicationInit.getChartColors()[note.getColor()]);
					notePaint.setAlpha(90);
					markRange(canvas, line, x, y, note.getStart(), note.getEnd(), notePaint);
				}
			if (selection.visible && selection.start < line[1] && selection.end > line[0])
				markRange(canvas, line, x, y, selection.start, selection.end, selectionPaint);
			canvas.drawText(text, line[0], line[1], x, y, paint);
			y += lineHeight;
		}
		for (BookmarkNote note : notes) {
			RectF spot = iconOf(note);
			if (spot != null) {
				Drawable icon = getResources().getDrawable(ApplicationInit.getIconResIds()[note.getColor()], null);
				icon.setBounds((int) spot.left, (int) spot.top, (int) spot.right, (int) spot.bottom);
				icon.draw(canvas);
			}
		}
		drawHeaderAndFooter(canvas);
		if (waiting) {
			String hint = String.format(Locale.getDefault(), "%d%%", Math.round(getReadingProgress() * 100));
			canvas.drawText(hint, x, getHeight() - bottomPadding - getPaddingBottom(), paint);
		}
		state = STATE_IDLE;
	}

	private final Paint selectionPaint = new Paint();
	{
		selectionPaint.setColor(Color.argb(80, 0, 120, 255));
	}

	private final Paint notePaint = new Paint();

	/** Where a written note's icon stands: after its last character, on the page; null for none. */
	private RectF iconOf(BookmarkNote note) {
		if (TextUtils.isEmpty(note.getNoteContent()))
			return null;
		for (int i = 0; i < lines.size(); i++) {
			int[] line = lines.get(i);
			if (note.getEnd() > line[0] && note.getEnd() <= line[1]) {
				float left = leftPadding + getPaddingLeft() + paint.measureText(text, line[0], note.getEnd());
				float top = topPadding + getPaddingTop() + i * lineHeight;
				float size = paint.getTextSize() * 0.6f;
				return new RectF(left, top, left + size, top + size);
			}
		}
		return null;
	}

	/**
	 * A tap on the icon of written notes asks for them (111, their ids); on a note's text, it
	 * becomes the selected note and its options are asked for (110, the tap's screen y). False
	 * when no note is there.
	 */
	private boolean tapNote(MotionEvent event) {
		StringBuilder ids = new StringBuilder();
		for (BookmarkNote note : notes) {
			RectF spot = iconOf(note);
			if (spot != null && spot.contains(event.getX(), event.getY()))
				ids.append(ids.length() == 0 ? "" : ",").append(note.getId());
		}
		if (ids.length() > 0) {
			sendTool(111, ids.toString());
			return true;
		}
		int at = offsetAt(event.getX(), event.getY());
		for (BookmarkNote note : notes)
			if (at >= note.getStart() && at < note.getEnd()) {
				selectedNote = note;
				sendTool(110, Float.valueOf(event.getRawY()));
				return true;
			}
		return false;
	}

	private final TextPaint stripPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Page by page (read mode 1) the page draws its own header, the chapter's name, and its footer:
	 * the time on the left, the part read and the battery on the right, as the reading UI switches set.
	 */
	private void drawHeaderAndFooter(Canvas canvas) {
		if (!TextPanelStyles.isTextScrollEnabled())
			return;
		SettingManager settings = SettingManager.getInstance();
		stripPaint.setColor(paint.getColor());
		MarginRect margins = new MarginRect(leftPadding + getPaddingLeft(), 0, rightPadding + getPaddingRight(), 0);
		if (settings.isShowHeader() && headerHeight > 0) {
			String chapter = ReaderInfo.getInstance().getChapterName();
			TextPanelDrawer.drawTextLineSimple(canvas, stripPaint, headerHeight, margins,
					TextPanelText.ellipsizeText(stripPaint, getWidth(), margins, chapter == null ? "" : chapter), 0);
		}
		if (settings.isShowFooter() && bottomPadding > 0) {
			int top = getHeight() - bottomPadding;
			String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
			TextPanelDrawer.drawTextLineSimple(canvas, stripPaint, bottomPadding, margins, time, top);
			float battery = ViewUtils.dipToPx(20);
			TextPanelDrawer.drawProgressBar(canvas, stripPaint, getWidth(), bottomPadding, margins, battery,
					ViewUtils.dipToPx(10), ReadProgress.getInstance().getBattery(), top);
			String percent = String.format(Locale.US, "%.2f%%", getReadingProgress() * 100f);
			TextPanelDrawer.drawTextLine(canvas, stripPaint, getWidth(), bottomPadding, margins, percent, top,
					stripPaint.measureText(percent), battery + ViewUtils.dipToPx(6));
		}
	}

	private void markRange(Canvas canvas, int[] line, int x, int y, int start, int end, Paint mark) {
		float left = x + paint.measureText(text, line[0], Math.max(line[0], start));
		float right = x + paint.measureText(text, line[0], Math.min(line[1], end));
		canvas.drawRect(left, y + paint.getFontMetricsInt().ascent, right, y + paint.getFontMetricsInt().descent, mark);
	}

	/** The book offset of the page character under a point, or -1 off the page's lines. */
	private int offsetAt(float px, float py) {
		ensureLayout();
		int line = lineHeight <= 0 ? -1 : (int) Math.floor((py - topPadding - getPaddingTop()) / lineHeight);
		if (line < 0 || line >= lines.size())
			return -1;
		int[] l = lines.get(line);
		int at = l[0];
		float left = leftPadding + getPaddingLeft();
		while (at < l[1] - 1 && left + paint.measureText(text, l[0], at + 1) <= px)
			at++;
		return at < l[1] ? at : -1;
	}

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			int at = offsetAt(touchX, touchY);
			if (at < 0 || popupShowing)
				return;
			selecting = true;
			noting = true;
			selection.start = at;
			selection.end = at + 1;
			selection.visible = true;
			invalidate();
		}
	};

	/** The selection becomes the current note, and the tool handler opens the note popup. */
	private void finishSelection() {
		selecting = false;
		BookmarkNote note = new BookmarkNote();
		note.setBookPath(getBookPath());
		note.setStartOffset(selection.start);
		note.setEndOffset(selection.end);
		note.setMarkTime(System.currentTimeMillis());
		note.setColor(SettingManager.getInstance().getNoteColor());
		note.setNoteContent("");
		ApplicationInit.setCurrentFavorite(note);
		sendTool(109);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			dragging = false;
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selecting) {
				int at = offsetAt(event.getX(), event.getY());
				if (at >= selection.start) {
					selection.end = at + 1;
					invalidate();
				}
			} else if (Math.abs(event.getX() - touchX) > 20 || Math.abs(event.getY() - touchY) > 20) {
				dragging = true;
				removeCallbacks(longPress);
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (selecting) {
				finishSelection();
				return true;
			}
			float dx = event.getX() - touchX;
			if (dragging && Math.abs(dx) > 40) {
				turnPage(dx < 0 ? 1 : 2);
			} else if (!dragging && noting) {
				// A tap while a selection shows drops it and its note popup (108).
				setNoting(false);
				sendTool(108);
			} else if (!dragging && popupShowing) {
				// A tap while a note's popup shows closes it.
				sendTool(106);
				sendTool(107);
				showNote = false;
			} else if (!dragging && tapNote(event)) {
				// A note's popup opens.
			} else if (!dragging) {
				float third = getWidth() / 3f;
				if (event.getX() < third)
					// "Always turn to the next page" makes the left third turn forwards too.
					turnPage(SettingManager.getInstance().isScreenAlwaysOn() ? 1 : 2);
				else if (event.getX() > 2 * third)
					turnPage(1);
				else
					sendTool(2);
			}
			dragging = false;
			if (adjustScrollHandler != null)
				adjustScrollHandler.sendEmptyMessage(0);
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() != 0) {
			turnPage(event.getY() > 0 ? 1 : 2);
			return true;
		}
		return super.onTrackballEvent(event);
	}
}
