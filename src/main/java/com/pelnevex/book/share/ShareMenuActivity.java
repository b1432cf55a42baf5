/*
 * Shows a share-channel chooser dialog for the ShareData passed in the intent. onCreate normalizes
 * the data and checks which apps are installed, then showDialog builds the menu, whose entries all
 * go to ShareMenuClickListener. Weixin entries appear only when the app supports them and
 * AppConfig is not restricted. The helpers here cover SMS sharing, loading the link through
 * DrawableLoader, the network check and the waiting overlay; onPause and onDestroy dismiss the
 * dialogs.
 */
package com.pelnevex.book.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.channel.Channel;
import com.pelnevex.book.channel.ChannelBuilder;
import com.pelnevex.book.channel.ChannelType;
import com.pelnevex.book.common.ToastHelper;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.share.account.SinaShareHelper;
import com.pelnevex.book.share.tencent.TencentApi;
import com.pelnevex.book.util.FloatingLoadingView;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewStripSpec;
import com.pelnevex.book.wxapi.WXApiManager;
import com.pelnevex.book.AppConfig;

public class ShareMenuActivity extends Activity {

	ShareData shareData;
	private FloatingLoadingView waiting;
	/**
	 * Both weixin flags are read once, when the activity object is constructed, not on each dialog
	 * build.
	 */
	private boolean weixinInstalled = WXApiManager.getInstance()
			.isWxAppReady();
	private boolean weixinCircleInstalled = WXApiManager.getInstance()
			.isTimelineSupported();
	private boolean qqInstalled;

	/**
	 * When set, leaving the activity before shareData is checked dismisses everything and finishes
	 * it.
	 */
	boolean finishOnPause = false;

	AlertDialog2 dialog;

	@Override
	public void onCreate(Bundle bundle) {
		// Window features must be requested before any content is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(bundle);

		this.shareData = ((ShareData) getIntent().getSerializableExtra(
				"shareData"));
		if (this.shareData == null) {
			this.shareData = new ShareData();
		}

		if (TextUtils.isEmpty(this.shareData.getImageUrl())) {
			this.shareData.setImageUrl("http://reader.example/NewIndex.aspx");
		}
		qqInstalled = ViewUtils.isPackageInstalled(this, "com.tencent.mobileqq");
		// Id 0 makes the framework call onCreateDialog once; later showDialog calls reuse that
		// dialog.
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The positive button carries the cancel label and is handled by ShareMenuCancelListener.
		this.dialog = new DialogBuilder(this).setTitle(R.string.share_do).setPositiveButton(R.string.messagebox_button_cancel,
				new ShareMenuCancelListener(this)).build();

		final View menuView = View.inflate(this, R.layout.share_menu, null);
		menuView.findViewById(R.id.share_channel_sina).setOnClickListener(
				this.clickListener);
		menuView.findViewById(R.id.share_channel_tencent).setOnClickListener(
				this.clickListener);
		menuView.findViewById(R.id.share_channel_qq).setOnClickListener(
				this.clickListener);
		menuView.findViewById(R.id.share_channel_sms).setOnClickListener(
				this.clickListener);
		LinearLayout weixinEntry;
		if ((this.weixinInstalled) && (!(AppConfig.getInstance()
				.isRestricted()))) {
			weixinEntry = (LinearLayout) menuView
					.findViewById(R.id.share_channel_weixin);
			weixinEntry.setVisibility(View.VISIBLE);
			weixinEntry.setOnClickListener(this.clickListener);
			menuView.findViewById(R.id.share_channel_weixin_line)
					.setVisibility(View.VISIBLE);
		}

		if ((this.weixinCircleInstalled)
				&& (!(AppConfig.getInstance().isRestricted()))) {
			weixinEntry = (LinearLayout) menuView
					.findViewById(R.id.share_channel_weixincircle);
			weixinEntry.setVisibility(View.VISIBLE);
			weixinEntry.setOnClickListener(this.clickListener);
			menuView.findViewById(R.id.share_channel_weixincircle_line)
					.setVisibility(View.VISIBLE);
		}

		SkinManager.getInstance()
				.register(ViewStripSpec.class, menuView);
		this.dialog.setView(menuView);
		this.dialog.setOnKeyListener(new ShareMenuKeyListener(this));
		return this.dialog;

	}

	void shareBySms() {
		ChannelBuilder builder = new ChannelBuilder(this);
		builder.setType(ChannelType.SMS);
		Channel channel = builder.build();
		// If SMS is unavailable the activity just finishes; otherwise the menu is dismissed before
		// the SMS channel opens with ShareMenuSmsListener.
		if (channel.isAvailable()) {
			if (this.dialog != null) {
				this.dialog.dismiss();
			}
			channel.open(new ShareMenuSmsListener(this));
		} else {
			finish();
		}
	}

	/**
	 * The fetch of the data's link reports to ShareMenuPullListener, which carries the data and
	 * which along with it.
	 */
	void requestShareData(ShareData data, int which) {
		new DrawableLoader().pullDrawable(0, null, data.getLink(), 0,
				new ShareMenuPullListener(this, data, which));
	}

	/**
	 * Appends the suffix only to a non-empty image URL; for example, "a.png" with "?x" gives
	 * "a.png?x", while an empty URL stays empty.
	 */
	static void appendToImageUrl(ShareData data, String suffix) {
		String url = data.getImageUrl();
		if (!TextUtils.isEmpty(url)) {
			data.setImageUrl(url + suffix);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards results to the shared Sina authenticator when one is set, so its login flow can
		// finish.
		if (SinaShareHelper.sinaAuthenticator != null) {
			SinaShareHelper.sinaAuthenticator.onActivityResult(requestCode,
					resultCode, intent);
		}
	}

	/**
	 * Without a network, shows a toast, hides the waiting overlay and returns false so callers
	 * stop.
	 */
	boolean checkNetwork() {
		if (!NetworkState.isNetworkAvailable()) {
			ToastHelper.show(getString(2131361821));
			hideWaiting();
			return false;
		}
		return true;
	}

	private View.OnClickListener clickListener = new ShareMenuClickListener(this);
	private Handler handler = new ShareMenuHandler(this);

	@Override
	protected void onPause() {
		if (!this.shareData.isChecked() && finishOnPause) {
			dismissAll();
			finish();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		dismissAll();
		// Releases Tencent resources tied to this activity.
		TencentApi.release(this);
		super.onDestroy();
	}

	private void dismissAll() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		hideWaiting();
	}

	public FloatingLoadingView getWaiting() {
		// The overlay is created on first use and reused afterwards.
		if (this.waiting == null) {
			this.waiting = new FloatingLoadingView(this);
		}
		return this.waiting;
	}

	/**
	 * Show and hide check isShowing first, so repeated calls have no effect.
	 */
	public final void showWaiting() {
		if (!getWaiting().isShowing()) {
			getWaiting().setFocusable(true).show(1);
		}
	}

	public final void hideWaiting() {
		if (getWaiting().isShowing()) {
			getWaiting().dismiss();
		}
	}

	// adds the content to the share text, separated by a space
	static void appendSuffix(ShareData data) {
		// For example, url "text" with content "#t" becomes "text #t". Null data or an empty content
		// leaves the URL unchanged.
		if (data != null && !TextUtils.isEmpty(data.getContent())) {
			data.setUrl(data.getUrl() + " " + data.getContent());
		}
	}
}
