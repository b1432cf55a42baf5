/*
 * Settings screen that shows whether Sina and Tencent QQ accounts are bound and lets the user bind
 * or unbind each. onCreate loads the saved Sina token and creates a Tencent client. It then sets
 * each row's icon, name and button label from its state, with the buttons going to
 * ShareSetClickListener and TencentBindClickListener. Later the refresh methods update the rows:
 * the Sina ones post messages to ShareSetHandler, while refreshQq changes the QQ row directly.
 */
package com.pelnevex.book.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastHelper;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.share.account.SinaPrefs;
import com.pelnevex.book.share.account.SinaShareHelper;
import com.pelnevex.book.share.account.TencentShareHelper;
import com.pelnevex.book.share.sina.SinaToken;
import com.pelnevex.book.share.tencent.TencentClient;
import com.pelnevex.book.share.tencent.TencentPrefs;

public class ShareSetActivity extends BaseActivity {

	private TextView backView;
	private TextView titleView;
	ImageView sinaIcon;
	TextView sinaName;
	Button sinaButton;
	ImageView qqIcon;
	TextView qqName;
	Button qqButton;

	SinaToken sinaManager;
	TencentClient qqManager;
	private Handler handler = new ShareSetHandler(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharedata_settings);
		this.titleView = ((TextView) findViewById(R.id.titleView));
		this.titleView.setText(R.string.share_set);
		this.backView = ((TextView) findViewById(R.id.button_left));
		this.backView.setOnClickListener(new ShareSetCloseListener(this));
		// The null checks keep a token or client already set on this instance instead of reloading
		// it.
		if (this.sinaManager == null) {
			this.sinaManager = SinaPrefs.loadToken(this);
		}
		this.sinaIcon = ((ImageView) findViewById(R.id.sina_icon));
		this.sinaName = ((TextView) findViewById(R.id.sina_name));
		this.sinaButton = ((Button) findViewById(R.id.sinaButton));
		this.sinaButton.setOnClickListener(new ShareSetClickListener(this));
		// A valid session shows the colored icon, the stored user name and an unbind label;
		// otherwise the row gets the disabled icon, a hidden empty name and a bind label.
		if (this.sinaManager.isSessionValid()) {
			this.sinaIcon.setImageResource(R.drawable.share_icon_sina);
			this.sinaName.setText(SinaPrefs.loadUserName(this));
			this.sinaName.setVisibility(View.VISIBLE);
			this.sinaButton.setText(getString(R.string.share_unbind));
		} else {
			this.sinaIcon.setImageResource(R.drawable.share_icon_sina_disable);
			this.sinaName.setText("");
			this.sinaName.setVisibility(View.GONE);
			this.sinaButton.setText(getString(R.string.share_bind));
		}

		if (this.qqManager == null) {
			this.qqManager = TencentShareHelper.createClient(this);
		}

		this.qqIcon = ((ImageView) findViewById(R.id.tencent_icon));
		this.qqName = ((TextView) findViewById(R.id.tencent_name));
		this.qqButton = ((Button) findViewById(R.id.tencentButton));
		this.qqButton.setOnClickListener(new TencentBindClickListener(this));

		// QQ state comes from TencentClient.isAuthorized and the NAME value in TencentPrefs, not
		// from qqManager.
		if (!TencentClient.isAuthorized(this)) {
			this.qqIcon.setImageResource(R.drawable.share_icon_qq_disable);
			this.qqName.setText("");
			this.qqName.setVisibility(View.GONE);
			this.qqButton.setText(getString(R.string.share_bind));
		} else {
			this.qqIcon.setImageResource(R.drawable.share_icon_qq);
			this.qqName.setText(TencentPrefs.getValue(this, "NAME"));
			this.qqName.setVisibility(View.VISIBLE);
			this.qqButton.setText(getString(R.string.share_unbind));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (SinaShareHelper.sinaAuthenticator != null) {
			SinaShareHelper.sinaAuthenticator.onActivityResult(requestCode,
					resultCode, intent);
		}
	}

	public final void refreshSinaBound() {
		// Posts message 1 to ShareSetHandler, so the Sina row changes on the handler's thread
		// rather than the caller's.
		this.handler.sendEmptyMessage(1);
	}

	public final void refreshQq() {
		// Each view is checked for null, so calling this before the views are looked up does
		// nothing.
		if (this.qqIcon != null) {
			this.qqIcon.setImageResource(R.drawable.share_icon_qq);
		}
		if (this.qqButton != null) {
			this.qqButton.setText(getString(R.string.share_unbind));
		}
		if (this.qqName != null) {
			this.qqName.setText(TencentPrefs.getValue(this, "NAME"));

			this.qqName.setVisibility(View.VISIBLE);
		}
	}

	public final void refreshSinaUnbound() {
		// Posts message 0 to ShareSetHandler for the unbound Sina state.
		this.handler.sendEmptyMessage(0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first back press when canClickBack allows it; returning false reports
		// the key as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && canClickBack()) {
			finish();
		}
		return false;
	}

	boolean checkNetwork() {
		// Without a network, shows a toast, hides the waiting view and returns false.
		if (!NetworkState.isNetworkAvailable()) {
			ToastHelper.show(getString(2131361821));
			hideWaiting();
			return false;
		}
		return true;
	}
}
