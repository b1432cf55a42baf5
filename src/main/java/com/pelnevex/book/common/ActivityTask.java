package com.pelnevex.book.common;

import android.app.Activity;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.zone.BookStoreActivity;

/**
 * Brings the store in the home screen's side menu up to date: reloads its tabs when it is open.
 */
public class ActivityTask implements ActivityFilter {

	private final Activity owner;

	public ActivityTask(Activity owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(BaseActivity activity) {
		return activity instanceof BookStoreActivity;
	}

	/** Returns false when the store isn't open; reloads it only when refresh is true. */
	public boolean run(boolean refresh) {
		if (owner == null || owner.isFinishing())
			return false;
		BaseActivity store = ActivityStack.getInstance().findActivity(this);
		if (store == null)
			return false;
		if (refresh)
			((BookStoreActivity) store).refreshContent();
		return true;
	}
}
