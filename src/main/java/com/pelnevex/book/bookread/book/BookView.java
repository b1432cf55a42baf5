/*
 * Builds a book cover view. A constructor takes either a title and id or an action URL; from the
 * URL, loadInfo pulls the bookid= value and a title. loadInfo then looks up a cached local file to
 * read its author. createView picks one of four layouts from an explicit style, or from the cover
 * setting plus a random bit. For styles 0 and 1 it paints background and text colors from the
 * reading settings, then fills in the title and author, horizontally for styles 0 and 2 and
 * vertically for 1 and 3. recycleBackground frees any bitmap it loaded.
 */
package com.pelnevex.book.bookread.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookread.text.PageBackground;
import com.pelnevex.book.bookshelf.BookCacheEntry;
import com.pelnevex.book.bookshelf.BookCacheStore;
import com.pelnevex.book.common.view.TextViewVertical;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.ndaction.NdActionUrl;

import java.util.Locale;

public final class BookView {
	/**
	 * Passing NO_STYLE to createView selects the style from settings and chance. STYLE_COUNT is
	 * how many BACKGROUND_NAMES and TEXT_COLORS entries createView searches, so both arrays need
	 * at least that many.
	 */
	public static int NO_STYLE = -1;
	public static int STYLE_COUNT = 3;
	private Context context;

	private View view;
	private String title;
	private String author;
	private String qdoPath = null;
	private String bookId = null;
	/**
	 * 书的下载地址
	 * */
	private NdActionUrl source = null;
	/**
	 * 封面字体颜色
	 * */
	private int textColor = 0;
	/**
	 * 封面字体大小
	 * */
	private int titleTextSize = 0;
	/**
	 * 书本作者字体大小
	 * */
	private int authorTextSize = 0;
	/**
	 * 封面样式
	 * */
	private int style = 0;
	/**
	 * 封面背景资源图片
	 * */
	private Bitmap background = null;

	private SettingManager settings;

	public BookView(Context context, String title, String bookId) {
		this.context = context;
		this.title = title;
		this.bookId = bookId;
		loadInfo();
	}

	public BookView(Context context, NdActionUrl source) {
		this.context = context;
		this.source = source;
		loadInfo();
	}

	/**
	 * Each constructor calls this once. A non-empty source URL overwrites bookId and title. The
	 * cache lookup by id and title then supplies qdoPath, and author is set only when that file's
	 * info names one; otherwise it stays null.
	 */
	private void loadInfo() {
		settings = SettingManager.getInstance();
		if (source != null && !TextUtils.isEmpty(source.getUrl())) {
			String url = source.getUrl();
			String bookid = "";
			NdActionUrl bookUrl = null;
			if (url != null && !url.equals("")) {
				bookUrl = NdActionUrl.parse(url);
				if (bookUrl != null) {
					url = bookUrl.getUrl();
				}
				// Takes the first &-separated part that starts with bookid= in any letter case.
				// For example, a=1&BookId=77&x=2 gives 77, with the value keeping its own case.
				// With no such part, bookId becomes the empty string.
				String[] parts = url.split("&");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].toLowerCase(Locale.getDefault()).startsWith(
							"bookid=")) {
						bookid = parts[i].substring("bookid=".length());
						break;
					}
				}
			}
			bookId = bookid;
			title = ViewUtils.getNameFromUrl(source.getUrl());
		}
		BookCacheStore store = new BookCacheStore();
		BookCacheEntry cache = store.find(bookId, title);
		qdoPath = cache != null ? cache.path : null;
		if (!TextUtils.isEmpty(qdoPath)) {
			BookInfo bookInfo = BookFormatChecker.readInfo(qdoPath);
			if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getAuthor())) {
				author = bookInfo.getAuthor();
			}
		}
	}

	/**
	 * 生成随机封面
	 * */
	public final View createView(int random, boolean isVisible) {
		// A caller's style is used as given. Otherwise, cover type 0 gives base 0, type 1 gives
		// base 2, and any other type keeps the previous style as base. A random number from 1 to
		// 99 (0 is mapped to 1) then adds its parity. For example, type 1 with seed 37 gives 2 + 1
		// = 3, the vertical layout.
		if (random != NO_STYLE) {
			style = random;
		} else {
			int mode = settings.getCoverType();
			if (mode == 0) {
				style = 0;
			} else if (mode == 1) {
				style = 2;
			}
			int seed = (int) (Math.random() * 100);
			if (seed == 0) {
				seed = 1;
			}
			style += seed % 2;
		}
		switch (style) {
		case 0:
			view = LayoutInflater.from(context).inflate(2130903141, null);
			break;
		case 1:
			view = LayoutInflater.from(context).inflate(2130903142, null);
			break;
		case 2:
			view = LayoutInflater.from(context).inflate(2130903143, null);
			break;
		case 3:
			view = LayoutInflater.from(context).inflate(2130903144, null);
			break;
		// Any style outside 0..3 inflates the same layout as style 0.
		default:
			view = LayoutInflater.from(context).inflate(2130903141, null);
			break;
		}
		// Only styles 0 and 1 tint a cover image. It starts white, then takes either the matching
		// named background's color or a bitmap.
		if (style == 0 || style == 1) {
			ImageView coverImage = (ImageView) view
					.findViewById(R.id.cover_image);
			coverImage.setBackgroundColor(Color.WHITE);
			if (settings.getBackgroundMode() == 2) {
				String styleName = settings.getBackgroundName();
				int i = 0;
				for (i = 0; i < STYLE_COUNT; i++) {
					if (SettingManager.BACKGROUND_NAMES[i].equals(styleName)) {
						textColor = ViewUtils.parseColor(
								SettingManager.TEXT_COLORS[i], "323232");
						coverImage.setBackgroundColor(settings.getBackgroundColor());
						break;
					}
				}
				// The loop found no matching name, so a custom bitmap is used with the first text
				// color.
				if (i == STYLE_COUNT) {
					background = AssetCopier.getBackgroundBitmap();
					if (background != null) {
						textColor = ViewUtils.parseColor(
								SettingManager.TEXT_COLORS[0], "323232");
						coverImage.setImageBitmap(background);
					}
				}
			} else {
				// For any other background mode, the current page background bitmap is used if one
				// loads.
				background = PageBackground.getInstance().loadBackground(
						context);
				if (background != null) {
					textColor = ViewUtils.parseColor(SettingManager.TEXT_COLORS[0],
							"323232");
					coverImage.setImageBitmap(background);
				}
			}
		}
		// styles 1 and 3 use vertical text
		if (style != 3 && style != 1) {
			TextView titleView = (TextView) view.findViewById(R.id.title);
			if (titleView != null) {
				TextView rightImage = (TextView) view
						.findViewById(R.id.bookcover_cuicao);
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
				// In this branch style is 0 or 2, so only style 0 gets these colors. A textColor
				// of 0 means none was chosen above, so the settings text color is used.
				if (style == 0 || style == 1) {
					if (textColor != 0) {
						titleView.setTextColor(textColor);
						rightImage.setTextColor(textColor);
					} else {
						titleView.setTextColor(settings.getTextColor());
						rightImage.setTextColor(settings.getTextColor());
					}

				}
				// A size of 0 keeps the size set by the layout.
				if (titleTextSize != 0) {
					titleView.setTextSize(titleTextSize);
				}
			}
			TextView authorTextView = (TextView) view
					.findViewById(R.id.bookcover_text);
			TextView authorImage = (TextView) view
					.findViewById(R.id.book_cover_author);
			if (!TextUtils.isEmpty(author)) {
				authorTextView.setText(author);
			} else {
				authorTextView.setVisibility(View.INVISIBLE);
				authorImage.setVisibility(View.INVISIBLE);
			}
			if (style == 0 || style == 1) {
				if (textColor != 0) {
					authorTextView.setTextColor(textColor);
					authorImage.setTextColor(textColor);
				} else {
					authorTextView.setTextColor(settings.getTextColor());
					authorImage.setTextColor(settings.getTextColor());
				}

			}
			if (authorTextSize != 0) {
				authorTextView.setTextSize(authorTextSize);
				authorImage.setTextSize(authorTextSize);
			}
		} else {
			// Styles 1 and 3 draw title and author with TextViewVertical. A missing title or
			// author hides its view instead of showing it empty.
			TextViewVertical textView = (TextViewVertical) view
					.findViewById(R.id.title);
			if (textView != null) {
				textView.setTextSize(ViewUtils.dipToPx(35.0f));
				textView.setFrontBetweenH(-ViewUtils.dipToPx(5.0f));
				String bookTitle = title;
				if (!TextUtils.isEmpty(bookTitle)) {
					textView.setText(bookTitle);
					textView.setMaxLine(2);
					textView.setMaxLengthColumn(5);
				} else {
					textView.setVisibility(View.INVISIBLE);
				}
				TextView imageView = (TextView) view
						.findViewById(R.id.bookcover_cuicao);
				// Only style 1 matches here, so style 3 keeps the layout's colors.
				if (style == 0 || style == 1) {
					if (textColor != 0) {
						textView.setTextColor(textColor);
						imageView.setTextColor(textColor);
					} else {
						textView.setTextColor(settings.getTextColor());
						imageView.setTextColor(settings.getTextColor());
					}

				}
			}
			textView = (TextViewVertical) view
					.findViewById(R.id.bookcover_text);
			if (!TextUtils.isEmpty(author)) {
				textView.setText(author);
				textView.setMaxLine(1);
				textView.setTextSize(ViewUtils.dipToPx(24.0f));
				textView.setNeedShowAuthor(true);
			} else {
				textView.setVisibility(View.INVISIBLE);
			}
			if (style == 0 || style == 1) {
				if (textColor != 0) {
					textView.setTextColor(textColor);
				} else {
					textView.setTextColor(settings.getTextColor());
				}

			}
			if (authorTextSize != 0) {
				textView.setTextSize(authorTextSize);
			}
		}
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden cover takes no layout space.
			view.setVisibility(View.GONE);
		}
		return view;
	}

	public final String getBookId() {
		return bookId;
	}

	public final int getStyle() {
		return style;
	}

	/**
	 * Call only once the cover view no longer draws this bitmap. Nulling the field makes later
	 * calls do nothing.
	 */
	public final void recycleBackground() {
		if (background != null && !background.isRecycled()) {
			background.recycle();
			background = null;
		}
	}
}
