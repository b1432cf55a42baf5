package com.pelnevex.book.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.topic.TopicBroadcastRegistrar;
import com.pelnevex.book.zone.style.view.StyleLayout;

/**
 * Base of the screens that show a style page. It follows the account the page was loaded under
 * and the refreshes asked for while the screen was away (setRefreshFlags, refreshPage), and hands
 * topic updates sent by TopicBroadcastHelper to the page.
 */
public class BaseStyleActivity extends BaseActivity {

	protected StyleLayout styleLayout;

	/** Account the page was loaded under. */
	private String accountKey;

	private boolean refreshTime;

	private boolean refreshContent;

	private TopicBroadcastRegistrar topicRegistrar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountKey = currentAccountKey();
		topicRegistrar = new TopicBroadcastRegistrar(this, new TopicCallback(this));
		topicRegistrar.register();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean relogined = checkAccountChanged();
		if (relogined) {
			onSignInChanged();
		}
		if (needsRefresh(relogined)) {
			reloadData(relogined);
		}
	}

	@Override
	protected void onDestroy() {
		if (topicRegistrar != null) {
			topicRegistrar.unregister();
			topicRegistrar = null;
		}
		super.onDestroy();
	}

	private static String currentAccountKey() {
		return SessionManager.isLoggedIn() ? SessionManager.getCurrentUserKey() : null;
	}

	/** True once, when the signed-in account changed since the page was loaded. */
	protected boolean checkAccountChanged() {
		String key = currentAccountKey();
		boolean changed = !TextUtils.equals(key, accountKey);
		accountKey = key;
		return changed;
	}

	protected boolean needsRefresh(boolean relogined) {
		return relogined || refreshTime || refreshContent;
	}

	/** Reloads the page with the pending refresh flags and clears them. */
	protected void reloadData(boolean relogined) {
		boolean time = refreshTime || relogined;
		boolean content = refreshContent || relogined;
		refreshTime = false;
		refreshContent = false;
		onStateUpdated(time, content, false);
	}

	/** Asks for a reload of the page when the screen shows again. */
	public void setRefreshFlags(boolean time, boolean content) {
		refreshTime |= time;
		refreshContent |= content;
	}

	public void refreshPage(boolean time, boolean content) {
		setRefreshFlags(time, content);
	}

	public void refresh(boolean time, boolean content, boolean fromPush) {
		onStateUpdated(time, content, fromPush);
	}

	public void refresh(boolean time, boolean content) {
		onStateUpdated(time, content, false);
	}

	public void reloadPage(boolean time, boolean content, boolean fromPush) {
		onStateUpdated(time, content, fromPush);
	}

	/** Whether the screen was opened from the user's grade page (and then needs a signed-in user). */
	protected boolean getRefreshMode() {
		return getIntent() != null && getIntent().getBooleanExtra("param_key_from_usergrade", false);
	}

	/** The page's data is stale: subclasses reload it. */
	public void onStateUpdated(boolean timeChanged, boolean contentChanged, boolean fromPush) {
	}

	/** The signed-in account changed: subclasses redraw what depends on it. */
	public void onSignInChanged() {
	}

	public View getRootView() {
		return getWindow().getDecorView();
	}

	/** A topic of the page was updated (full data, or its counts only). */
	static void onTopicUpdated(BaseStyleActivity activity, boolean full, Bundle bundle) {
		if (activity != null && activity.styleLayout != null && bundle != null) {
			if (full) {
				activity.styleLayout.refreshData(false, true);
			} else {
				activity.styleLayout.notifyAdapterChanged();
			}
		}
	}
}
