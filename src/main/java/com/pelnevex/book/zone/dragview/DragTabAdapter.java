package com.pelnevex.book.zone.dragview;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cursor-backed rows that can be moved and removed by a {@link DragSortListView} without touching
 * the cursor: the adapter keeps its own order of cursor positions.
 *
 * <p>Columns {@code from[i]} are shown in the views with ids {@code to[i]}: the first one in an
 * ImageView (a drawable resource id, ignored when not a number), the others in TextViews. The
 * column "name" (else the second column) also fills a hidden TextView with id
 * {@code id_music_channel_dragview_text}, which listeners read to know which row it is.
 */
public class DragTabAdapter extends BaseAdapter {

	private final Context context;
	private final String[] from;
	private final int[] to;
	private Cursor cursor;
	private final List<Integer> order = new ArrayList<Integer>();

	public DragTabAdapter(Context context, String[] from, int[] to) {
		this.context = context;
		this.from = from != null ? from : new String[0];
		this.to = to != null ? to : new int[0];
	}

	/** Replaces the rows (the old cursor is closed) and resets the order. */
	public void changeCursor(Cursor newCursor) {
		if (cursor != null && cursor != newCursor && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = newCursor;
		order.clear();
		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				order.add(i);
			}
		}
		notifyDataSetChanged();
	}

	/** Moves the row at position {@code fromPos} to {@code toPos}. */
	public void move(int fromPos, int toPos) {
		if (fromPos == toPos || fromPos < 0 || toPos < 0 || fromPos >= order.size()
				|| toPos >= order.size()) {
			return;
		}
		Integer row = order.remove(fromPos);
		order.add(toPos, row);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		if (position >= 0 && position < order.size()) {
			order.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return order.size();
	}

	/** The cursor moved to the row shown at this position, or null. */
	@Override
	public Object getItem(int position) {
		if (cursor == null || position < 0 || position >= order.size()) {
			return null;
		}
		cursor.moveToPosition(order.get(position));
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position >= 0 && position < order.size() ? order.get(position) : -1;
	}

	/** Value of a column for the row shown at this position, or null. */
	public String getString(int position, String column) {
		Cursor c = (Cursor) getItem(position);
		if (c == null) {
			return null;
		}
		int index = c.getColumnIndex(column);
		return index < 0 ? null : c.getString(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : newRow();
		bindRow(row, position);
		return row;
	}

	private View newRow() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dip(10);
		row.setPadding(pad, pad, pad, pad);
		for (int i = 0; i < to.length; i++) {
			if (i == 0) {
				ImageView icon = new ImageView(context);
				icon.setId(to[i]);
				row.addView(icon, new LinearLayout.LayoutParams(dip(36), dip(36)));
			} else {
				TextView text = new TextView(context);
				text.setId(to[i]);
				text.setPadding(pad, 0, 0, 0);
				text.setSingleLine(true);
				row.addView(text, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		TextView key = new TextView(context);
		key.setId(R.id.id_music_channel_dragview_text);
		key.setVisibility(View.GONE);
		row.addView(key);
		return row;
	}

	private void bindRow(View row, int position) {
		for (int i = 0; i < to.length && i < from.length; i++) {
			View v = row.findViewById(to[i]);
			String value = getString(position, from[i]);
			if (v instanceof ImageView) {
				ImageView icon = (ImageView) v;
				int res = parseInt(value);
				if (res != 0) {
					icon.setImageResource(res);
				} else {
					icon.setImageDrawable(null);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setText(value != null ? value : "");
			}
		}
		String name = getString(position, "name");
		if (name == null && from.length > 1) {
			name = getString(position, from[1]);
		}
		View key = row.findViewById(R.id.id_music_channel_dragview_text);
		if (key instanceof TextView) {
			((TextView) key).setText(name != null ? name : "");
		}
	}

	private static int parseInt(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private int dip(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics()));
	}
}
