/*
 * Builds a network-error page inside a caller-supplied container. It inflates a layout and
 * configures its embedded web view to show a bundled HTML asset. Actions triggered from that page
 * go through an ActionMessageHandler to PlugInOwnerAction, and reload requests go to
 * PlugInWebViewListener. Both receive this page and can reach callback. The page is created only
 * through create, which must run on the main thread. Afterwards show and hide only toggle the
 * visibility of the inflated root.
 */
package com.pelnevex.book.plugin;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.web.WebSettingsHelper;
import com.pelnevex.book.zone.SimpleWebClient;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.ReloadNdAction;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public final class NetErrorPage {

	private LinearLayout rootLayout;
	private WebGroup webGroup;
	private WebGroup.InnerWebView webView;

	private Activity activity;
	private LinearLayout container;
	/**
	 * Package-visible so the action and reload listeners built in create can reach it.
	 */
	PlugInConfirmCallback callback;

	public static NetErrorPage create(Activity activity, LinearLayout container, PlugInConfirmCallback callback) {
		NetErrorPage networkErrorPage = null;
		// Creating it from any other thread throws a RuntimeException before anything is inflated.
		if (!ViewUtils.isMainThread()) {
			throw new RuntimeException("ErrorPage need to running in main thread!");
		}

		// A null container makes create return null, so callers must check the result.
		if (container != null) {
			networkErrorPage = new NetErrorPage();
			networkErrorPage.activity = activity;
			networkErrorPage.container = container;
			networkErrorPage.callback = callback;
			// Inflated with the application context and no parent, then attached to the container
			// that fills both dimensions (-1, -1).
			networkErrorPage.rootLayout = (LinearLayout)View.inflate(ApplicationInit.appContext, R.layout.net_error_page,
					null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
			networkErrorPage.container.addView(networkErrorPage.rootLayout, layoutParams);
			networkErrorPage.webGroup = (WebGroup)networkErrorPage.rootLayout.findViewById(R.id.webGroup);
			networkErrorPage.webView = networkErrorPage.webGroup.getInnerWebView();
			WebSettings settings = networkErrorPage.webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSaveFormData(false);
			settings.setSavePassword(false);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			WebSettingsHelper.applyDefaults(settings);
			// The web view's storage path is the storage root plus a separator and "temp".
			String tmpFolder = new StringBuilder(String.valueOf(StoragePaths.getRootPath())).append(File.separator)
					.append("temp").toString();
			WebSettingsHelper.setStoragePath(settings, tmpFolder);
			networkErrorPage.webView.loadUrl("file:///android_asset/NetConnectError.htm");
			// The cast requires the activity passed to create to be a BaseActivity, or a
			// ClassCastException is thrown here.
			SimpleWebClient webClient = new SimpleWebClient((BaseActivity)networkErrorPage.activity);
			ActionMessageHandler actionMessageHandler = new ActionMessageHandler();
			actionMessageHandler.setListener(new PlugInOwnerAction(networkErrorPage));
			webClient.setNdActionHandler(actionMessageHandler);
			networkErrorPage.webView.setWebViewClient(webClient);
			// Tags the web view with ReloadNdAction's key and value.
			networkErrorPage.webView.setTag(ReloadNdAction.tagKey, ReloadNdAction.expandTag);
			networkErrorPage.webView.setOnReloadListener(new PlugInWebViewListener(networkErrorPage));
			networkErrorPage.webView.setScrollBarStyle(33554432);
		}

		return networkErrorPage;
	}

	public final void show() {
		// Safe to call on a page whose create returned early, because rootLayout is then null.
		if (rootLayout != null) {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {
		if (rootLayout != null) {
			rootLayout.setVisibility(View.GONE);
		}
	}
}
