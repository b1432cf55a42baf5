package com.pelnevex.book.zone.personal;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside text that hands its URL to a listener when tapped, underlined or not.
 */
public class SimpleUrlSpan extends ClickableSpan {

	public interface OnUrlClickListener {
		void onClick(String url, View view);
	}

	private final Context context;
	private final String url;
	private final boolean underline;
	private int start;
	private int end;
	private OnUrlClickListener listener;

	public SimpleUrlSpan(Context context, String url, boolean underline) {
		this.context = context;
		this.url = url;
		this.underline = underline;
	}

	public String getURL() {
		return url;
	}

	public void setPosition(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void setOnUrlClickListener(OnUrlClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick(url, widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(underline);
	}
}
