package com.elvedor.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.MResource;
import com.elvedor.android.util.ToastHelper;

/**
 * Base of the pay SDK's screens: the title bar with its back button, the one wait cursor shared
 * by all screens, and the quit flag that chains of pay screens hand back to each other.
 */
public class BaseActivity extends Activity {

	private static ProgressDialog sWaitDialog;

	/**
	 * Set once a pay step is done: each screen then closes and tells its caller to close too.
	 */
	protected boolean mNeedQuitWhenFinish = false;
	/**
	 * Set when the whole pay flow is to end.
	 */
	protected boolean mQuitNow = false;
	protected TextView mTitleTextView;
	/** The title last set, which a tab shows again each time it comes to the front. */
	private String mTitle;
	/** The art beside the tab host's shared title and whether it takes taps, as this tab left them. */
	private Drawable[] mSharedTitleArt;
	private boolean mSharedTitleTaps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextUtil.setContext(this);
		mNeedQuitWhenFinish = getIntent().getBooleanExtra("needQuitOrNot", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ContextUtil.setContext(this);
		if (mTitle != null && getParent() != null) {
			setTitle(mTitle);
		}
		if (mSharedTitleArt != null) {
			mTitleTextView.setCompoundDrawables(mSharedTitleArt[0], mSharedTitleArt[1], mSharedTitleArt[2], mSharedTitleArt[3]);
			mTitleTextView.setClickable(mSharedTitleTaps);
		}
	}

	/**
	 * A tab leaving the front takes back what it put on the tab host's shared title (the bills'
	 * arrow and its tap), so the other tabs' titles show none of it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mTitleTextView != null && getParent() != null && mTitleTextView == getParent().findViewById(R.id.mtitleView)) {
			mSharedTitleArt = mTitleTextView.getCompoundDrawables();
			mSharedTitleTaps = mTitleTextView.isClickable();
			mTitleTextView.setCompoundDrawables(null, null, null, null);
			mTitleTextView.setClickable(false);
		}
	}

	@Override
	protected void onDestroy() {
		if (sWaitDialog != null && sWaitDialog.getOwnerActivity() == this) {
			hideWaitCursor();
		}
		if (ContextUtil.getContext() == this) {
			ContextUtil.setContext(getApplicationContext());
		}
		super.onDestroy();
	}

	/**
	 * Shows the wait cursor over the screen in front; a new one replaces the last.
	 */
	public static void showWaitCursor(String title, String message) {
		Context context = ContextUtil.getContext();
		hideWaitCursor();
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setOwnerActivity((Activity) context);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		sWaitDialog = dialog;
	}

	/**
	 * Same with string ids; 0 for none.
	 */
	public static void showWaitCursor(int titleId, int messageId) {
		Context context = ContextUtil.getContext();
		if (context == null) {
			return;
		}
		showWaitCursor(titleId == 0 ? null : context.getString(titleId),
				messageId == 0 ? null : context.getString(messageId));
	}

	public static void hideWaitCursor() {
		if (sWaitDialog != null) {
			try {
				sWaitDialog.dismiss();
			} catch (RuntimeException e) {
				// its window has already gone
			}
			sWaitDialog = null;
		}
	}

	protected void showLoading() {
		showWaitCursor(null, getString(MResource.getIdByName(getApplication(), "string", "i91pay_wait_for_request_data")));
	}

	protected void hideLoading() {
		hideWaitCursor();
	}

	/**
	 * Tells the user why a request failed: the reply is the string id of the reason.
	 */
	public void showResponseInfo(int resId) {
		ToastHelper.shortDefaultToast(resId);
	}

	/**
	 * The title of the screen, or of the tab host that holds it.
	 */
	protected TextView getTitleTextView() {
		if (mTitleTextView == null) {
			mTitleTextView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "title_textview"));
			if (mTitleTextView == null && getParent() != null) {
				mTitleTextView = (TextView) getParent().findViewById(R.id.mtitleView);
			}
		}
		return mTitleTextView;
	}

	public void setTitle(String title) {
		mTitle = title;
		TextView titleView = getTitleTextView();
		if (titleView != null) {
			titleView.setText(title);
		} else {
			super.setTitle(title);
		}
	}

	/**
	 * Shows the title bar's back button, which goes back like the back key.
	 */
	protected void showBackBtn() {
		View back = findViewById(MResource.getIdByName(getApplication(), "id", "back_btn"));
		if (back != null) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	protected void enableBackBtn() {
		showBackBtn();
	}

	protected void hideTopbar() {
		View topbar = findViewById(MResource.getIdByName(getApplication(), "id", "topbar"));
		if (topbar != null) {
			topbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the web page screen on the link.
	 */
	protected void gotoWebViewActivity(String url, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Back leaves the screen; the pay flow then ends here (see doWhenFinish).
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doWhenFinish();
	}

	/**
	 * Called when the pay flow ends at this screen; the pay center tells the host the result.
	 */
	protected void doWhenFinish() {
	}
}
