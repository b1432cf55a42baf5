package com.pelnevex.book.zone.personal;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Makes an image inside text a link: a tap hands the link's URL to the listener.
 */
public class ImageUrlSpan extends ClickableSpan {

	public interface OnImgUrlClickListener {
		void onClick(String url, View view);
	}

	private final Context context;
	private final String url;
	private OnImgUrlClickListener listener;

	public ImageUrlSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public void setOnImgUrlClickListener(OnImgUrlClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick(url, widget);
		}
	}
}
