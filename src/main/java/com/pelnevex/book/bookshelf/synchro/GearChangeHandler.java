package com.pelnevex.book.bookshelf.synchro;

import com.pelnevex.book.common.view.OnScaleGearChangeListener;
import com.pelnevex.book.common.view.ScaleBar;
import com.pelnevex.book.common.view.ScaleItem;

/**
 * A new sync frequency on the sync screen's bar: the gear (its index, which is also its value) is
 * kept and the countdown to the next automatic sync starts over.
 */
final class GearChangeHandler implements OnScaleGearChangeListener {
	final SynchroShelfActivity activity;

	GearChangeHandler(SynchroShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleTick(int gear) {
	}

	@Override
	public void onScaleValueChanged(ScaleBar scaleBar, ScaleItem<?> item) {
		if (item != null && item.value instanceof Integer) {
			SyncManager.getSettings().setGear((Integer) item.value);
			SyncManager.refreshTimer();
			activity.sendDelayedRefresh();
		}
	}
}
