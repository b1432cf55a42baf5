package com.pelnevex.book.zone.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.netprotocol.NdPersonalData;

import java.util.ArrayList;

/**
 * One page of the personal area, hosted by MetaDetailActivity, which hands on its lifecycle.
 */
public abstract class MetaDetail {

	/** The pages of the personal area; an entry's alias names its page. */
	public enum Meta {
		accound, payment, ticket, hasten, favorite, book_top, message
	}

	protected MetaDetailActivity activity;

	protected NdPersonalData.Entry metaEntry;

	protected DrawableLoader mDrawablePullover;

	protected DataPullover mMetaDetailPullover;

	private boolean waitting;

	public abstract Meta getMeta();

	public abstract View getView();

	final void attach(MetaDetailActivity host, NdPersonalData.Entry entry) {
		activity = host;
		metaEntry = entry;
	}

	protected void onCreate(Bundle savedInstanceState) {
		mMetaDetailPullover = new DataPullover();
	}

	public void remuse() {
	}

	public void pause() {
	}

	public void skinChanged() {
	}

	public void saveInstanceState(Bundle outState) {
	}

	public void finish() {
	}

	public void destroy() {
		if (mDrawablePullover != null) {
			mDrawablePullover.clearCache();
			mDrawablePullover = null;
		}
		if (mMetaDetailPullover != null) {
			mMetaDetailPullover.cancelAll();
			mMetaDetailPullover.release();
			mMetaDetailPullover = null;
		}
	}

	public void setFlag(Object object) {
	}

	public boolean activityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean prepareOptionsMenu(Menu menu) {
		return true;
	}

	public boolean optionsItemSelected(MenuItem item) {
		return false;
	}

	protected final void hideWaitting() {
		waitting = false;
		if (activity != null) {
			activity.hideWaiting();
		}
	}

	protected final boolean isWaitting() {
		return waitting;
	}

	protected final void showFooterView(ListView listView, LinearLayout footer) {
		if (listView != null && footer != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footer);
		}
	}

	protected final void hideFooterView(ListView listView, LinearLayout footer) {
		if (listView != null && footer != null && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footer);
		}
	}

	/** Follows an action link of the personal area. */
	public static boolean metaAction(Activity activity, String action, boolean requireLogin) {
		if (activity == null || action == null) {
			return false;
		}
		return NdActionDispatcher.create(activity).handleUrl(action, requireLogin);
	}

	/** The entry of the personal data that opens the given page; a bare one (auto layout) when none is known. */
	public static NdPersonalData.Entry getNdPersonalDataEntry(Meta meta) {
		NdPersonalData data = ShuCheng.getNdPersonalData();
		if (data != null) {
			NdPersonalData.Entry found = findEntry(data.entryList, meta);
			if (found == null) {
				found = findEntry(data.extendEntryList, meta);
			}
			if (found != null) {
				return found;
			}
		}
		NdPersonalData.Entry entry = new NdPersonalData.Entry();
		entry.alias = meta.name();
		entry.templet = NdPersonalData.Entry.Templet.auto;
		return entry;
	}

	private static NdPersonalData.Entry findEntry(ArrayList<NdPersonalData.Entry> list, Meta meta) {
		if (list != null) {
			for (NdPersonalData.Entry entry : list) {
				if (entry != null && meta.name().equals(entry.alias)) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Rows of a paged list that hold data: the adapter count less the footer (the "loading more"
	 * row) when one is attached. Paging asks for the next page once the visible range reaches it.
	 */
	protected static int getTotalCount(int totalItemCount, ListView list, LinearLayout footer) {
		if (list != null && footer != null && list.getFooterViewsCount() > 0) {
			return Math.max(0, totalItemCount - list.getFooterViewsCount());
		}
		return totalItemCount;
	}

	/** Whether the list has its "loading more" footer attached. */
	protected static boolean hasFooter(ListView list) {
		return list != null && list.getFooterViewsCount() > 0;
	}
}
