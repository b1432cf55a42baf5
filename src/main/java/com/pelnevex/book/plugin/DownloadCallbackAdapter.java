/*
 * Feeds download service events back into the visible plug-in rows of
 * PlugInDownloadCenterActivity. Progress events move the matching row's progress bar and record
 * the percent in downloadIdMap. Removal events reset any row whose recorded percent is not 100.
 * checkedMap ties the two together: a removed group is marked true so later progress for it is
 * ignored, and a resume marks it false again. Most other callbacks only log.
 */
package com.pelnevex.book.plugin;

import android.os.IBinder;
import android.view.View;

import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.booklib.log.Logger;

final class DownloadCallbackAdapter implements DownloadCallback {

	final PlugInDownloadCenterActivity activity;

	DownloadCallbackAdapter(PlugInDownloadCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * This adapter does not return a binder; it always returns null.
	 */
	@Override
	public final IBinder asBinder() {
		Logger.e("-------asBinder");
		return null;
	}

	@Override
	public final void onPercentProgress(int type, String groupId, int process) {
		// Progress is skipped for a group that checkedMap marks true, which onDownloadRemoved sets
		// and onDownloadResumed clears.
		if ((activity.checkedMap == null
				|| !activity.checkedMap.containsKey(groupId) || !activity.checkedMap
				.get(groupId)) && activity.listView != null) {
			// Only type 14 events move a progress bar; other types are ignored.
			if (type == 14) {
				// The value is divided by ten and truncated, so a process of 735 becomes 73.
				int percent = (int) (process / 10f);
				// Only rows currently attached to the list are scanned, so an off-screen item gets
				// no bar update here, and the loop stops at the first row whose key matches.
				int itemCount = activity.listView.getChildCount();

				for (int i = 0; i < itemCount; i++) {
					View itemView = activity.listView.getChildAt(i);
					if (itemView != null && itemView.getTag() != null) {
						Object tagObj = itemView.getTag();
						if (tagObj instanceof PlugInViewHolder) {
							PlugInViewHolder holder = (PlugInViewHolder) tagObj;
							String KeyValue = PlugInDownloadCenterActivity
									.downloadKeyOf(activity, holder.data);
							if (KeyValue.equals(groupId)) {
								holder.progressBar.setProgress(percent);
								// The stored percent is what onDownloadRemoved later compares
								// against 100.
								if (activity.downloadIdMap != null) {
									activity.downloadIdMap
											.put(groupId, percent);
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onReady() {
		Logger.e("-------notifyDataView");

	}

	@Override
	public final void onDownloadRemoved(int type, String groupId) {
		Logger.e("-------deleteItemView");
		int itemCount = activity.listView.getChildCount();

		for (int i = 0; i < itemCount; i++) {
			View itemView = activity.listView.getChildAt(i);
			if (itemView != null && itemView.getTag() != null) {
				Object tagObj = itemView.getTag();
				if (tagObj instanceof PlugInViewHolder) {
					PlugInViewHolder holder = (PlugInViewHolder) tagObj;
					String KeyValue = PlugInDownloadCenterActivity.downloadKeyOf(activity, holder.data);
					if (KeyValue.equals(groupId)) {
						if (activity.downloadIdMap != null
								&& activity.downloadIdMap.containsKey(groupId)) {
							Logger.e("-------deleteItemView:"
									+ activity.downloadIdMap.get(groupId));
							// A row whose last recorded percent is 100 keeps its state; any other
							// recorded value resets the row to state 0 and marks the group so
							// further progress is dropped.
							if (activity.downloadIdMap.get(groupId) != null
									&& activity.downloadIdMap.get(groupId) != 100) {
								activity.updateItemState(holder,
										0);
								if (activity.checkedMap != null) {
									activity.checkedMap.put(groupId, true);
								}
							}
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public final void onDownloadPaused(int type, String groupId) {
		Logger.e("-------pauseItemView");

	}

	@Override
	public final void onDownloadResumed(int type, String groupId) {
		if (activity.checkedMap != null) {
			activity.checkedMap.put(groupId, false);
		}
		Logger.e("-------startItemView");

	}

	@Override
	public final void onDownloadComplete(int type, String groupId) {
		Logger.e("-------waitItemView");

	}

	@Override
	public final void onFileSizeChanged(int type, String groupId, long per) {
		Logger.e("-------setDownloadRateView");

	}

	@Override
	public final void onDownloadError(int type, String groupId) {
		Logger.e("-------onItemError");
	}

	@Override
	public final void onBytesProgress(int type, String groupId, long rate,
			long alreadyDownloadSize) {
	}
}
