package com.pelnevex.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

import java.net.URLDecoder;
import java.util.Locale;

public class WXURLActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_MAIN.equals(action)) {
				Uri data = intent.getData();
				String uriString = (data != null) ? data.toString() : null;
				if (!TextUtils.isEmpty(uriString) && (uriString.startsWith("htdsbook://"))) {
					String restUriString = uriString.substring("htdsbook://".length());
					if (!restUriString.contains("href=")) {
						NdActionDispatcher.create(this).handleUrl(null, restUriString, null, null, true, 0L);
					} else {
						String[] partArray = restUriString.split("&");
						if (partArray != null) {
							// These defaults apply when bookid or restype is missing or empty:
							// type 5 and an empty id.
							int restriction = 5;
							String bookId = "";
							for (String part : partArray) {
								if (part.toLowerCase(Locale.getDefault()).startsWith("bookid=")) {
									// Only the text between the first and second '=' is kept; a
									// bare "bookid=" splits into one element and is skipped.
									String[] param = part.split("=");
									if ((param != null) && (param.length >= 2)) {
										if (!TextUtils.isEmpty(param[1].trim())) {
											try {
												bookId = URLDecoder.decode(param[1].trim());
											} catch (IllegalArgumentException e) {
												finish();
												return;
											}
										}
									}
								} else if (part.toLowerCase(Locale.getDefault()).startsWith("restype=")) {
									String[] param = part.split("=");
									if ((param != null) && (param.length >= 2)) {
										if (!TextUtils.isEmpty(param[1].trim())) {
											try {
												// Integer.valueOf throws NumberFormatException, a
												// subclass of IllegalArgumentException, so a
												// non-numeric restype also ends the activity without
												// opening a book.
												restriction = Integer.valueOf(URLDecoder.decode(param[1].trim()));
											} catch (IllegalArgumentException e) {
												finish();
												return;
											}
										}
									}
								}
							}
							ViewUtils.openBook(this, ViewUtils.createBookInfo(restriction, bookId));
						}
					}
				}
			}
		}

		finish();
	}
}
