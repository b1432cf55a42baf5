package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a pay web page: extras "url", "title", "postData" (bytes to post to the url),
 * "hideWaitCursor" (close the wait cursor that led here) and "needQuitOrNot" (back then closes
 * the whole pay flow).
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("hideWaitCursor", false)) {
			hideWaitCursor();
		}
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		String title = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		String url = intent.getStringExtra("url");
		byte[] postData = intent.getByteArrayExtra("postData");
		if (!TextUtils.isEmpty(url)) {
			if (postData != null) {
				mWebView.postUrl(url, postData);
			} else {
				mWebView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && mNeedQuitWhenFinish) {
			Intent data = new Intent();
			data.putExtra("needQuitOrNot", true);
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
