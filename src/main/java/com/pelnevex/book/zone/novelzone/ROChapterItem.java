package com.pelnevex.book.zone.novelzone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

/**
 * One row of the chapter list: the chapter's name, and on the right its label (free, bought,
 * downloading) or the coin mark of a sold chapter (with the old price struck through), a
 * "download" hint, or the percent of a queued download.
 */
public final class ROChapterItem extends LinearLayout {

	private final TextView nameView;
	private final TextView originalView;
	private final TextView priceView;
	/** The coin mark of a chapter sold for coins. */
	private final TextView coinView;
	private final TextView hintView;
	private final TextView waitingView;
	private String itemId;
	private boolean gift;

	public ROChapterItem(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = ViewUtils.dipToPx(12.0F);
		setPadding(padding, 0, padding, 0);
		nameView = newText(context, 16);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		addView(nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		originalView = newText(context, 12);
		originalView.setPaintFlags(originalView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		addView(originalView);
		priceView = newText(context, 13);
		priceView.setTextColor(0xff5b6b55);
		addView(priceView);
		coinView = newText(context, 13);
		coinView.setText(R.string.chapter_coin_mark);
		coinView.setTextColor(0xffa0701a);
		coinView.setVisibility(View.GONE);
		addView(coinView);
		hintView = newText(context, 13);
		hintView.setVisibility(View.GONE);
		addView(hintView);
		waitingView = newText(context, 13);
		waitingView.setVisibility(View.GONE);
		addView(waitingView);
	}

	private static TextView newText(Context context, int size) {
		TextView text = new TextView(context);
		text.setTextSize(size);
		text.setPadding(ViewUtils.dipToPx(4.0F), 0, 0, 0);
		return text;
	}

	public void setChapterName(String name) {
		nameView.setText(name);
	}

	public void setItemId(String id) {
		itemId = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setColor(int color) {
		nameView.setTextColor(color);
	}

	public void setColor(ColorStateList colors) {
		nameView.setTextColor(colors);
	}

	public void setChapterPrice(String price) {
		priceView.setText(price);
	}

	public void setCoinOriginal(String original) {
		originalView.setText(original);
		originalView.setVisibility(TextUtils.isEmpty(original) ? View.GONE : View.VISIBLE);
	}

	/** Marks the chapter as given away. */
	public void setGiftCoin() {
		gift = true;
	}

	/** Shows the price as it stands: struck-through old price only for a gift. */
	public void refreshCoin() {
		if (!gift) {
			originalView.setVisibility(View.GONE);
		}
		gift = false;
	}

	public void setCoinVisibility(int visibility) {
		coinView.setVisibility(visibility);
		priceView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
		if (visibility != View.VISIBLE) {
			originalView.setVisibility(visibility);
		}
	}

	public void setHintDownloadVisibility(int visibility) {
		hintView.setVisibility(visibility);
	}

	public void setWaittingDownloadVisibility(int visibility) {
		waitingView.setVisibility(visibility);
	}

	public void setWaittingPercent(int percent) {
		waitingView.setText(percent + "%");
	}

	public void setWaittingClickListener(View.OnClickListener listener) {
		waitingView.setOnClickListener(listener);
	}
}
