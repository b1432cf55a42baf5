/*
 * Handles the sync dialog's left, right and select-all buttons. It picks an action from the
 * dialog's mode bits, updates shared SyncManager state, and usually closes the activity.
 */
package com.pelnevex.book.bookshelf.synchro;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;

final class DialogButtonListener implements View.OnClickListener
{
	final SynchroDialogActivity activity;
	
	DialogButtonListener(SynchroDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.confim_left:
        	// In check-in mode the left button shows a toast when offline and retries the state
        	// check only when sync state is 3. In result mode it skips sync. In every case the
        	// dialog then closes.
        	if (SynchroDialogActivity.hasFlag(activity.mode, SynchroDialogActivity.FLAG_CHECKIN)) {
        		if (!NetworkState.isConnected()) { // 无网络
    				ToastUtil.show(R.string.prompt_network_unavailable);
    			} else if(SyncManager.getSyncState() == 3) {
    				activity.checkSyncState();
    			}
        	} else if (SynchroDialogActivity.hasFlag(activity.mode, SynchroDialogActivity.FLAG_RESULT)) {
        		SyncManager.skipSync();
        	}
    		activity.finish();
        	break;
        case R.id.confim_right:
        	// Flags are tested in this order, so a mode with several bits takes only the first
        	// matching branch. The exception branch resets merge info, task state, merge mode,
        	// auto-sync, upload and sync state before closing.
        	if (SynchroDialogActivity.hasFlag(activity.mode, SynchroDialogActivity.FLAG_EXCEPTION)) { // 异常
        		SyncManager.getMergeInfo().clear();
        		SyncManager.setTaskState(0);
        		SyncManager.setMergeMode(0);
        		SyncManager.setAutoSyncRunning(false);
        		SyncManager.cancelUpload();
				SyncManager.resetSyncState();
        		activity.finish();
			} else if(SynchroDialogActivity.hasFlag(activity.mode, SynchroDialogActivity.FLAG_CHECKIN)) {
        		SyncManager.skipSync();
				SyncManager.setPendingUpload(false);
				activity.finish();
			} else if(SynchroDialogActivity.hasFlag(activity.mode, SynchroDialogActivity.FLAG_RESULT)) {
				activity.checkSyncState();
			} else if(SynchroDialogActivity.hasFlag(activity.mode, SynchroDialogActivity.FLAG_REFRESH)
					&& SyncManager.skipSync()) {
				// Reached only when the refresh bit is set and skipSync returned true. Otherwise
				// the dialog stays open.
				activity.finish();
			}
        	break;
        case R.id.cb_select_all:
    		if (activity.toggleButton != null) {
    			// A selected toggle maps to select mode 1 and a cleared one to 2.
    			boolean selected = !activity.toggleButton.isSelected();
    			activity.toggleButton.setSelected(selected);
    			SyncManager.setSelectMode(selected ? 1 : 2);
    		}
        	break;
        default:
        	break;
        }
    }
}
