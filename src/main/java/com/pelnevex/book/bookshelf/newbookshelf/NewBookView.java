/*
 * One bookshelf grid cell: it inflates the item layout and exposes setters for the cover image, an
 * optional title drawn on the cover, the name below, an edit-mode delete button and an update
 * badge. Size-dependent values come from setWidth, so it has to run before setDefaultCoverName and
 * setBookName, which copy coverWidth and nameWidth into their text views. Drawables, colours and
 * margins are static and filled once by the first instance.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public class NewBookView extends RelativeLayout {
	private Context context;
	/**
	 * Shared by all cells; the first constructor to find it null also loads the colours and
	 * margins below, so they stay zero until one cell exists.
	 */
	private static Drawable defaultCover = null;
	private static int coverNameColor = 0;
	private static int coverNameColorRead = 0;
	private static int borderPadding = 0;
	private static int coverMargin = 0;
	private static int coverNameTopMargin = 0;
	private static int coverNameTopMarginSmall = 0;
	private View root = null;
	private ImageView coverImageView = null;
	private BookNameTextView nameTextView = null;
	private Button deleteButton = null;
	private TextView updateCountView = null;
	/**
	 * Package-visible and only stored here; set through setOnBookDeleteClickListener.
	 */
	ItemClickCallback deleteListener = null;
	private int rowIndex = 0;
	private int columnIndex = 0;
	private BookCoverTextView coverNameView = null;
	private int coverWidth = 0;
	private int nameWidth = 0;
	private View coverBorderView = null;

	public NewBookView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.root = inflater.inflate(R.layout.bookshelf_item_book, this, true);

		this.coverImageView = ((ImageView) findViewById(R.id.bookshelf_item_cover_iv));
		this.nameTextView = ((BookNameTextView) findViewById(R.id.bookshelf_item_bookname_tv));
		this.deleteButton = ((Button) findViewById(R.id.bookshelf_item_delete_btn));
		this.updateCountView = ((TextView) findViewById(R.id.bookshelf_entry_update_iv));
		this.coverNameView = ((BookCoverTextView) findViewById(R.id.bookshelf_item_bookname_cover_tv));
		this.coverBorderView = findViewById(R.id.bookshelf_item_cover_border_iv);
		this.deleteButton.setOnClickListener(new BookViewClickListener(this));

		if (defaultCover == null) {
			defaultCover = context.getResources().getDrawable(R.drawable.book_cover_new);
			defaultCover.setBounds(0, 0, defaultCover.getMinimumWidth(),
					defaultCover.getMinimumHeight());
			coverNameColor = context.getResources().getColor(R.color.bg_main_3);
			coverNameColorRead = context.getResources().getColor(R.color.bg_main_4);
			borderPadding = ViewUtils.dipToPx(context, 13.0F);
			// Screen size index 1 above 1080 picks the larger pair of top margins for the cover
			// title; since these fields are static, the choice is made once for the process.
			if (ViewUtils.getScreenSize()[1] > 1080) {
				coverNameTopMargin = ViewUtils.dipToPx(context, 40.0F);
				coverNameTopMarginSmall = ViewUtils.toPixels(24.0F);
			} else {
				coverNameTopMargin = ViewUtils.dipToPx(context, 36.0F);
				coverNameTopMarginSmall = ViewUtils.toPixels(20.0F);
			}
			coverMargin = ViewUtils.dipToPx(context, 16.0F);
		}
	}

	/**
	 * Shows the title on the cover: type 0 uses the large top margin, size 12 and coverNameColor,
	 * any other type the small margin, size 13.5 and coverNameColorRead, while setType sets the
	 * custom paint actually used for drawing.
	 */
	public void setDefaultCoverName(String name, int type) {
		this.coverNameView.setVisibility(View.VISIBLE);
		this.coverNameView.setText(name);
		this.coverNameView.setType(type);
		this.coverNameView.setWidth(this.coverWidth);

		int topMargin = 0;
		if (type == 0) {
			topMargin = coverNameTopMargin;
			this.coverNameView.setTextSize(12.0F);
			this.coverNameView.setTextColor(coverNameColor);
		} else {
			topMargin = coverNameTopMarginSmall;
			this.coverNameView.setTextSize(13.5F);
			this.coverNameView.setTextColor(coverNameColorRead);
		}
		RelativeLayout.LayoutParams params = 
				(RelativeLayout.LayoutParams) this.coverNameView.getLayoutParams();
		// Width and both side margins use coverWidth and coverMargin, so the width given to
		// setWidth splits as coverMargin + coverWidth + coverMargin.
		params.width = this.coverWidth;
		params.setMargins(coverMargin, topMargin, coverMargin, 0);
		this.coverNameView.setLayoutParams(params);
	}

	public final void hideCoverName() {
		// INVISIBLE keeps the title's space in the layout, unlike GONE.
		this.coverNameView.setVisibility(View.INVISIBLE);
	}

	public void setCoverBorderVisible(boolean visible) {
		if (visible)
			this.coverBorderView.setVisibility(View.VISIBLE);
		else
			this.coverBorderView.setVisibility(View.INVISIBLE);
	}

	public final View getCoverBorderView() {
		return this.coverBorderView;
	}

	public final void enableDelete() {
		this.deleteButton.setEnabled(true);
	}

	public final void disableDelete() {
		this.deleteButton.setEnabled(false);
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setColumeIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public final int getRowIndex() {
		return this.rowIndex;
	}

	public final int getColumnIndex() {
		return this.columnIndex;
	}

	public void setOnBookDeleteClickListener(ItemClickCallback listener) {
		this.deleteListener = listener;
	}

	public final ImageView getCoverImageView() {
		return this.coverImageView;
	}

	public void setBookName(String name, boolean isRead) {
		this.nameTextView.setText(name);
		this.nameTextView.setWidth(this.nameWidth);
		this.nameTextView.setIsRead(isRead);
	}

	public void setCoverImageView(Bitmap bitmap) {
		this.coverImageView.setImageBitmap(bitmap);
	}

	public void setCoverImageView(Drawable drawable) {
		this.coverImageView.setImageDrawable(drawable);
	}

	/**
	 * An OutOfMemoryError while loading the resource is logged and swallowed instead of ending the
	 * app.
	 */
	public void setCoverImageView(int id) {
		try {
			this.coverImageView.setImageResource(id);
		} catch (OutOfMemoryError e) {
			Logger.e(e);
		}
	}

	public void setIsEdit(boolean isEdit) {
		if (isEdit) {
			this.deleteButton.setVisibility(View.VISIBLE);
		} else {
			this.deleteButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setUpdateCount(int count) {
		// A zero count hides the badge with INVISIBLE; any other value, negative included, shows
		// it.
		if (count == 0)
			this.updateCountView.setVisibility(View.INVISIBLE);
		else
			this.updateCountView.setVisibility(View.VISIBLE);
	}

	/**
	 * Derives sizes from the cell width: with borderPadding 20px and coverMargin 24px, width 300
	 * gives nameWidth 260, coverWidth 252 and a cover height of 260 * 4 / 3 = 346 after
	 * truncation.
	 */
	public void setWidth(int width) {
		setLayoutParams(new LinearLayout.LayoutParams(width, -2));
		this.nameWidth = (width - borderPadding * 2);
		this.coverWidth = (width - coverMargin * 2);

		int height = (int) (this.nameWidth * 4.0D / 3.0D);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(this.nameWidth, height);
		params.addRule(14);
		// The same params object is given to the cover image and its border, so both get the same
		// size and rule.
		this.coverImageView.setLayoutParams(params);
		this.coverBorderView.setLayoutParams(params);
	}
}
