package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.Logger;

public class PiratedBookHelper {
	private static volatile PiratedBookHelper instance;//单实现类
	/**
	 * Double-checked locking: the volatile field makes the fully constructed instance visible to
	 * other threads.
	 */
	public static PiratedBookHelper getInstance() {
		if (instance == null) {
			synchronized (PiratedBookHelper.class) {
				if (instance == null) {
					instance = new PiratedBookHelper();
				}
			}
		}
		return instance;
	}
	
	/** 记录盗版书信息 */
	public final void savePiratedBook(String bookId, boolean isPiratedBook, String fQCZHref, String ndPiracyNotice) {
		PiratedBookDb mPiratedBookDb = null;
		try {
			// Null or empty ids are ignored. A pirated flag upserts the link and notice; a
			// non-pirated one deletes any stored row.
			if (!TextUtils.isEmpty(bookId)) {
				mPiratedBookDb = new PiratedBookDb(this,ApplicationInit.appContext);
				mPiratedBookDb.openDatabase();
				if (isPiratedBook) {
					mPiratedBookDb.upsert(bookId, fQCZHref, ndPiracyNotice);
				} else {
					mPiratedBookDb.deleteBook(bookId);
				}
			}
		} catch (Exception e) {Logger.e(e);
		} finally {
			// Closing in finally releases the handle even when the write throws.
			if (mPiratedBookDb != null) mPiratedBookDb.closeDatabase();
		}
	}
	
	/** 盗版提示信息 */
	String link;String message;
	public final void showPiracyNotice(Context context, View labelView, String bookId) {
		// Resets the fields first, so a book with no stored row leaves both null instead of
		// reusing a previous book's values.
		link = null; message = null;
		PiratedBookDb mPiratedBookDb = null;Cursor cursor = null;
		try {
			if (!TextUtils.isEmpty(bookId)) {
				mPiratedBookDb = new PiratedBookDb(this,context);
				mPiratedBookDb.openDatabase();
				cursor = mPiratedBookDb.queryBook(bookId);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Column indexes follow the table order BookId, Link, Msg.
					link = cursor.getString(1);
					message = cursor.getString(2);
				}
			}
		} catch (Exception e) {Logger.e(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
			if (mPiratedBookDb != null) mPiratedBookDb.closeDatabase();
		}
		// The bar is made visible and filled only when a link was found; nothing in this method
		// hides it.
		if (labelView != null && !TextUtils.isEmpty(link)) {
			labelView.findViewById(R.id.layout_copyright).setVisibility(View.VISIBLE);
			boolean nightMode = SettingManager.getInstance().isNightMode();
			if (labelView != null) {
				// Both themes share 5 dp side padding, a 9 dp top padding for the bar and 3 dp/4
				// dp top/bottom padding for the text. Only the backgrounds and text colours differ
				// between night and day.
				int padding = ViewUtils.dipToPx(5.0F);
				if (nightMode) {
					labelView.findViewById(R.id.layout_copyright).setBackgroundResource(R.drawable.bg_copyright_night);
					labelView.findViewById(R.id.layout_copyright).setPadding(padding, ViewUtils.dipToPx(9.0F), padding, padding);
					((TextView) labelView.findViewById(R.id.text_copyright)).setTextColor(context.getResources().getColor(R.color.txt_black));
					labelView.findViewById(R.id.text_copyright).setBackgroundResource(R.drawable.btn_backdrop_night);
					labelView.findViewById(R.id.text_copyright).setPadding(padding, ViewUtils.dipToPx(3.0F), padding, ViewUtils.dipToPx(4.0F));
					((Button) labelView.findViewById(R.id.btn_copyright)).setTextColor(context.getResources().getColor(R.color.txt_grayd));
				} else {
					labelView.findViewById(R.id.layout_copyright).setBackgroundResource(R.drawable.bg_copyright);
					labelView.findViewById(R.id.layout_copyright).setPadding(padding, ViewUtils.dipToPx(9.0F), padding, padding);
					((TextView) labelView.findViewById(R.id.text_copyright)).setTextColor(context.getResources().getColor(R.color.txt_gray2));
					labelView.findViewById(R.id.text_copyright).setBackgroundResource(R.drawable.btn_backdrop);
					labelView.findViewById(R.id.text_copyright).setPadding(padding, ViewUtils.dipToPx(3.0F), padding, ViewUtils.dipToPx(4.0F));
					((Button) labelView.findViewById(R.id.btn_copyright)).setTextColor(context.getResources().getColor(R.color.txt_black));
				}
			}
			((TextView) labelView.findViewById(R.id.text_copyright)).setText(link);
			// The dialog listener keeps this helper and reads its message field when clicked, not
			// when it is attached.
			labelView.findViewById(R.id.btn_copyright).setOnClickListener(new PiratedBookDialogListener(this, context));
			SkinManager.getInstance().applySkin(labelView.findViewById(R.id.btn_copyright), false);
		}
	}
}
