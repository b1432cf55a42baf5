/*
 * Copies each page title the dialog's web view reports into the dialog's title view, when one
 * exists, and reapplies the skin so the new text follows the theme.
 */
package com.pelnevex.book.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelnevex.book.util.skin.SkinManager;

final class WeiboDialogChromeClient extends WebChromeClient {
	final WeiboDialog dialog;

	WeiboDialogChromeClient(WeiboDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (dialog.titleText != null) {
			dialog.titleText.setText(title);
			SkinManager.getInstance().applySkin(dialog.titleText, false);
		}
	}
}
