package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelnevex.book.util.skin.SkinChangeListener;

/**
 * Plain holder for dialog settings. Its defaults match those of AlertController.
 */
public final class AlertParams {
	// Checked state of the items of a multiple choice list
	public boolean[] checkedItems;
	public boolean checkable;
	public boolean dismissOnItemClick;
	public DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;

	/* cursor and its columns for cursor backed lists */
	public Cursor cursor;
	/**
	 * Columns are looked up by name. A missing column throws when the cursor adapter is built.
	 */
	public String labelColumn;
	/**
	 * A value of 1 in this column marks a row as checked in a multiple choice cursor list.
	 */
	public String checkedColumn;
	public boolean forceInverseBackground;
	public AdapterView.OnItemSelectedListener itemSelectedListener;
	public ListViewCallback listViewCallback;
	public SkinChangeListener skinListener;

	// Basic dialog settings
	public CharSequence title; // title of dialog
	public View customTitleView; // custom titleView for dialog
	public CharSequence message; // message of dialog

	// Click listeners and button texts
	public CharSequence positiveButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public CharSequence negativeButtonText;
	public DialogInterface.OnClickListener negativeButtonListener;
	public CharSequence neutralButtonText;
	public DialogInterface.OnClickListener neutralButtonListener;
	public DialogInterface.OnCancelListener cancelListener;
	public DialogInterface.OnKeyListener keyListener;

	public CharSequence[] items;
	public ListAdapter adapter;
	// Listener for clicks on list items
	public DialogInterface.OnClickListener itemClickListener;

	public View customView; // custom content view of dialog
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	public boolean positiveButtonDefault = true;
	public boolean negativeButtonDefault = true;
	public boolean neutralButtonDefault = true;
	public boolean hasPadding = false;
	/**
	 * -1 (INVALID_POSITION) means no item is checked.
	 */
	public int checkedItem = ListView.INVALID_POSITION; // item is checked
	public boolean recycleOnMeasure = true;
	public boolean showLeftSpacer = true;

	public WidthMode widthMode = WidthMode.DEFAULT;

	public boolean forceCustomLayout = false;
	public boolean titleCentered = false;

	public final Context context;
	public boolean initialized;
	/**
	 * Used by MultiChoiceCursorAdapter to inflate its row views.
	 */
	public final LayoutInflater inflater;

	public AlertParams(Context context) {
		this.context = context;
		// Always true once an instance has been constructed.
		initialized = true;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
