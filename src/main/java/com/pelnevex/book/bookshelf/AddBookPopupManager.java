/*
 * Builds and shows the add-book menu as a PopupMenuDialog through one process-wide instance.
 * show() inflates the menu layout again when the UI language changed since the last show or no
 * content is cached. It then wires all three options to one shared AddBookMenuClickListener and
 * applies the menu skin; otherwise it reuses the cached view. release() dismisses the dialog,
 * clears every cache and drops the singleton, so the next getInstance binds a fresh manager to a
 * new activity.
 */
package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.LanguageHelper;
import com.pelnevex.book.bookread.text.RecommendData;
import com.pelnevex.book.bookread.text.TextReader;
import com.pelnevex.book.common.widget.dialog.PopupMenuDialog;
import com.pelnevex.book.util.skin.AddBookMenuSkin;
import com.pelnevex.book.util.skin.SkinManager;

import java.util.ArrayList;

/**
 * Manages the popup for adding books in bookshelf
 * 
 */
public final class AddBookPopupManager {

	/**
	 * The instance keeps a reference to its activity until release() clears both.
	 */
	private static AddBookPopupManager instance = null;

	Activity activity;
	private String cachedLanguage = "";
	private ArrayList<RecommendData> otherItems;
	private View contentView;
	private LinearLayout.LayoutParams layoutParams;
	private TextReader reader;
	private ArrayList<RecommendData> cachedItems;
	/**
	 * One listener serves every inflated layout; it reaches the dialog and activity through this
	 * manager.
	 */
	private View.OnClickListener clickListener = new AddBookMenuClickListener(this);
	PopupMenuDialog dialog;

	private AddBookPopupManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * While an instance exists, activity is ignored.
	 */
	public static AddBookPopupManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AddBookPopupManager(activity);
		}
		return instance;
	}

	public final void show() {
		boolean update = false;
		String language = LanguageHelper.getLanguage();
		// A language change also drops cachedItems, which forces the rebuild below even if a view
		// is cached.
		if (!this.cachedLanguage.equals(language)) {
			update = true;
			this.cachedLanguage = language;
			if (this.cachedItems != null) {
				this.cachedItems.clear();
				this.cachedItems = null;
			}
		}
		if (update || this.contentView == null || this.cachedItems == null
				|| this.cachedItems.size() == 0) {
			this.contentView = View.inflate(this.activity,
					R.layout.bookread_menudownload, null);
			this.contentView.findViewById(R.id.add_book_from_local)
					.setOnClickListener(this.clickListener);
			this.contentView.findViewById(R.id.add_book_from_wifi)
					.setOnClickListener(this.clickListener); 
			this.contentView.findViewById(R.id.add_book_from_shop)
					.setOnClickListener(this.clickListener);
			SkinManager.getInstance().apply(AddBookMenuSkin.class, this.contentView);
		}
		
		// Looked up on every show because contentView may have just been replaced.
		View anchorView = this.contentView.findViewById(R.id.add_book_view);
		
		// The dialog is created once per manager and reused; release() nulls it.
		if (this.dialog == null)
			this.dialog = new PopupMenuDialog(this.activity);
		this.dialog.show(this.contentView, anchorView);
	}

	public final void release() {
		if (this.reader != null) {
			this.reader = null;
		}
		if (this.cachedItems != null) {
			this.cachedItems.clear();
			this.cachedItems = null;
		}
		if (this.otherItems != null) {
			this.otherItems.clear();
			this.otherItems = null;
		}
		if (this.contentView != null) {
			this.contentView = null;
		}
		this.cachedLanguage = "";
		this.layoutParams = null;
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		// Clearing the activity and the instance lets the next getInstance bind whatever activity
		// it is given.
		instance.activity = null;
		instance = null;
	}
}
