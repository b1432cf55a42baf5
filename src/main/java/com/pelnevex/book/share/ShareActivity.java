/*
 * Dialog-style editor for the text to share on one channel. onCreate reads the ShareData extra,
 * picks the channel label and length limit from its channel, and trims QQ text. It then fills the
 * editor and adds ShareTextWatcher when counting is on. The click listener and handler it creates
 * get the final text through getShareContent.
 */
package com.pelnevex.book.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastHelper;
import com.pelnevex.book.share.account.ShareData;

public class ShareActivity extends BaseActivity {
	TextView countView;
	EditText contentEdit;
	String platform;
	ShareData shareData;
	/**
	 * Cleared for the two weixin channels, which hides the counter and skips the length check.
	 */
	boolean countEnabled = true;

	private String title;
	private String content;
    /**
     * Character limit used with countEnabled: 140 for sina and tengxun, 50 for qq.
     */
    public int maxLength;

	private TextWatcher textWatcher = new ShareTextWatcher(this);
	Handler handler = new ShareActivityHandler(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_share_dialog);

		// A missing extra falls back to an empty ShareData, so the getters below can still be
		// called.
		shareData = (ShareData) getIntent().getSerializableExtra("shareData");
		if (shareData == null) {
			shareData = new ShareData();
		}
		if (TextUtils.isEmpty(shareData.getImageUrl())) {
			shareData.setImageUrl("http://reader.example/NewIndex.aspx");
		}

		this.platform = shareData.getChannel();
		this.content = shareData.getUrl();

		String channel = null;
		if ("sina".equals(this.platform)) {
			channel = getString(R.string.share_sina);
			this.maxLength = 140;
		} else if ("tengxun".equals(this.platform)) {
			channel = getString(R.string.share_tengxun);
			this.maxLength = 140;
		} else if ("weixin".equals(this.platform)) {
			channel = getString(R.string.share_weixin);
			this.countEnabled = false;
		} else if ("weixinCircle".equals(this.platform)) {
			channel = getString(R.string.share_weixincircle);
			this.countEnabled = false;
		} else if ("qq".equals(this.platform)) {
			channel = getString(R.string.share_qq);
			// For qq, text after the first '#' is dropped; when a '》：' separator is followed by
			// text, only the part after it is kept. For example, "《Title》：great read#tag" becomes
			// "great read".
			if (this.content.contains("#")) {
				this.content = this.content.split("#")[0];
			}

			if (this.content.contains("》：") && !this.content.endsWith("》：")) {
				this.content = this.content.split("》：")[1];
			}

			this.maxLength = 50;
		}
		this.title = getString(R.string.sharedata_dialog_title, channel);
		((TextView) findViewById(R.id.titleView)).setText(this.title);
		findViewById(R.id.button_left).setOnClickListener(clickListener);
		TextView rightButton = (TextView) findViewById(R.id.button_right);
		rightButton.setText(R.string.share_do);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(clickListener);
		this.countView = (TextView) findViewById(R.id.countView);
		this.countView
				.setVisibility(this.countEnabled ? View.VISIBLE : View.GONE);
		this.contentEdit = ((EditText) findViewById(R.id.shareEdit));
		this.contentEdit.setText(this.content);
		if (this.countEnabled) {
			this.contentEdit.addTextChangedListener(this.textWatcher);
		}
		// Puts the cursor at the end of the prefilled text.
		if ((this.contentEdit.getText() instanceof Spannable)) {
			Spannable text = (Spannable) this.contentEdit.getText();
			Selection.setSelection(text,
					this.contentEdit.getText().length());
		}
		this.handler.sendEmptyMessage(1100);
	}

	private View.OnClickListener clickListener = new ShareActivityClickListener(this);

	/**
	 * Returns the edited text, or null after telling the user when it is
	 * empty or longer than the allowed length.
	 */
	String getShareContent() {
		if (this.contentEdit == null) {
			return null;
		}
		CharSequence text = this.contentEdit.getText();
		// Empty text shows a toast and yields null; with counting on, text longer than maxLength
		// shows the limit and also yields null, e.g. 141 characters on sina.
		String input = TextUtils.isEmpty(text) ? null : text.toString();
		if (TextUtils.isEmpty(input)) {
			ToastHelper.show(getString(2131362599));
			return null;
		}
		if (this.countEnabled && input.length() > this.maxLength) {
			ToastHelper.showAt(getString(2131362128, this.maxLength).toString(), 16, 0);
			return null;
		}
		return input;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only on the first press, not on repeats, and only when canClickBack allows
		// it; returning false reports the key as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && canClickBack()) {
			finish();
		}
		return false;
	}

	/**
	 * Joins with one space only when extra is non-empty: ("a", "b") gives "a b", while ("a", "")
	 * gives "a".
	 */
	static String joinWithSpace(String text, String extra) {
		return !TextUtils.isEmpty(extra) ? text + " " + extra : text;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
