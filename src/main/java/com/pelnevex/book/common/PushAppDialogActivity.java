/*
 * Relay activity with no screen of its own: it reads and trims the url extra, parses it as an
 * NdActionUrl, passes any parsed action to NetworkState.handleAction, and finishes at once whether
 * or not parsing succeeded.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.ndaction.NdActionUrl;

public class PushAppDialogActivity extends Activity {

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取传递数据
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			if (url != null) {
				url = url.trim();
			}
		}
		NdActionUrl actionUrl = NdActionUrl.parse(url);
		if (actionUrl != null) {
			NetworkState.handleAction(this, actionUrl, false, true);
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
