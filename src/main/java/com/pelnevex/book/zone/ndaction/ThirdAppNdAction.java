/*
 * Third-party app action: it reads action_type and its companion parameters from the url.
 * Depending on the type, it downloads an app, installs an already saved package, or loads a
 * callback url and starts the app, sometimes after showing a dialog. When bound to a
 * ShowInfoBrowserActivity, it also registers that activity's download receiver and stores the
 * package-to-callback pair there. Both hooks run the same logic and return 0.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

public class ThirdAppNdAction extends NdAction {

	@Override
	protected int handle(NdActionUrl ndUrl, ActionMessageHandler handler, boolean queue) {
		super.handle(ndUrl, handler, queue);
		performThirdApp(ndUrl);
		return 0;
	}

	@Override
	protected int handleWebView(WebView webView, NdActionUrl ndUrl, ActionMessageHandler handler) {
		super.handleWebView(webView, ndUrl, handler);
		performThirdApp(ndUrl);
		return 0;
	}

	private void performThirdApp(NdActionUrl ndUrl) {
		Activity activity = getActivity();
		if(activity != null && (activity instanceof ShowInfoBrowserActivity)){
		    ((ShowInfoBrowserActivity)activity).registerDownloadReceiver();
		}
		// All values come from the parsed url's parameters; a missing one reads as null.
		String type = ndUrl.getParam("action_type");
		String appName = ndUrl.getParam("software_name");
		String appUrl = ndUrl.getParam("app_url");
		String appPkg = ndUrl.getParam("packagename");
		String callback = ndUrl.getParam("callback");
		String tipStr = ndUrl.getParam("tipstr");
		// action_type must be a decimal integer; a null or non-numeric value throws
		// NumberFormatException out of the hook.
		switch (Integer.valueOf(type)) {
			// Type 0: remember the callback, then start a download through NdActionDispatcher with
			// the app url as task id; returns without starting the app.
			case 0: {
				reportInstallCallback(appPkg, callback);
				DownloadData downloadData = new DownloadData();
				downloadData.setTaskId(appUrl);
				downloadData.setBookName(appName);
				downloadData.setTotalPages(18);
				downloadData.setPackageName(appPkg);
				NdActionDispatcher.download(getActivity(),true, downloadData);
				return;
			}
			// Type 1: builds the same DownloadData as type 0 only to derive its save path, then
			// installs the package from that path; also returns before startApp.
			case 1: {
				reportInstallCallback(appPkg, callback);
				DownloadData downloadData = new DownloadData();
				downloadData.setTaskId(appUrl);
				downloadData.setBookName(appName);
				downloadData.setTotalPages(18);
				downloadData.setPackageName(appPkg);
				String savePath = ViewUtils.getSavePath(downloadData);
				ViewUtils.installApk(getActivity(), savePath);
				return;
			}
			// Type 2: load the callback url in the browser activity, then leave the switch and
			// start the app.
			case 2: {
				loadProperty(callback);
				break;
			}
			// Type 3: like type 2, but first shows a dialog with an icon and, when tipstr is
			// non-empty, the HTML-formatted tip text; show does not wait for the user, so startApp
			// follows at once.
			case 3: {
				loadProperty(callback);
				Activity currentActivity = getActivity();
				if(currentActivity != null)
				{
					DialogBuilder dialogBuilder = new DialogBuilder(currentActivity);
					LinearLayout layout = new LinearLayout(currentActivity);
					layout.setOrientation(LinearLayout.VERTICAL);
					// 30 dp horizontal and 18 dp vertical padding, converted to pixels for the
					// current screen.
					int padding30px = ViewUtils.dipToPx(30.0f);
					int padding18px = ViewUtils.dipToPx(18.0f);
					layout.setPadding(padding30px, padding18px, padding30px,padding18px);
					LinearLayout.LayoutParams lnlayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
					lnlayoutParams.gravity = Gravity.CENTER;
					layout.setLayoutParams(lnlayoutParams);
					
					ImageView iv = new ImageView(currentActivity);
					iv.setBackgroundResource(R.drawable.cmread_def_load);
					LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					iconParams.gravity = Gravity.CENTER_HORIZONTAL;
					layout.addView(iv,iconParams);
					if(!TextUtils.isEmpty(tipStr))
					{
						TextView tv = new TextView(currentActivity);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						tv.setLineSpacing(ViewUtils.dipToPxFloat(6.f), 1.f);
						tv.setText(Html.fromHtml(tipStr));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
						tv.setTextColor(currentActivity.getResources().getColor(R.color.skin_18));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp.gravity = Gravity.CENTER_HORIZONTAL;
						lp.topMargin = ViewUtils.dipToPx(13f);
						lp.bottomMargin=ViewUtils.dipToPx(1f);
						layout.addView(tv, lp);
					}
					dialogBuilder.setView(layout).setPositiveButton(2131363065, new ThirdAppCancelListener(this)).create().show();
				}
				break;
			}
			// Any other type does nothing more.
			default:
				return;
		}
		// Reached only from types 2 and 3.
		ViewUtils.startApp(getActivity(), appPkg);
	}

	/**
	 * Stores the appPkg to callback pair on the browser activity; skipped for any other activity.
	 */
	private void reportInstallCallback(String appPkg, String callback) {
		Activity mainActivity = getActivity();
		if(mainActivity != null && (mainActivity instanceof ShowInfoBrowserActivity)){
			(((ShowInfoBrowserActivity)mainActivity)).putParam(appPkg, callback);
		}
	}

	/**
	 * Loads text as a url in the browser activity; no effect for any other activity.
	 */
	private void loadProperty(String text) {
		Activity activity = getActivity();
		if(activity != null && (activity instanceof ShowInfoBrowserActivity)){
			ShowInfoBrowserActivity showInfoBrowserActivity = (ShowInfoBrowserActivity)activity;
			showInfoBrowserActivity.loadUrl(text);
		}
	}
	@Override
	public String getActionName() {
		return "thirdapp";
	}

}
