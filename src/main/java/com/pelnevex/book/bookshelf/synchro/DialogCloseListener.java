/*
 * Handles the sync dialog's cancel and confirm buttons after reporting the click to
 * SyncManager.onUserAction. Cancel closes only when skipSync returns true.
 */
package com.pelnevex.book.bookshelf.synchro;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;

final class DialogCloseListener implements View.OnClickListener
{
	final SynchroDialogActivity activity;
	
	DialogCloseListener(SynchroDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        SyncManager.onUserAction();
        switch (view.getId()) {
        case R.id.btn_cancel:
    		if (SyncManager.skipSync()) {
    			activity.finish();
			}
        	break;
        case R.id.btn_confirm:
        	if (SyncManager.isSessionValid()) {
				if (!NetworkState.isConnected()) { // 无网络
					ToastUtil.show(R.string.prompt_network_unavailable);
				} else if (SyncManager.isUploadReady()
						|| SyncManager.getSelectMode() == 1) {
					// checkTimeLimit returns true when storage is short and has already shown the
					// storage message. The upload is committed and the dialog closed only on
					// false.
					if (!activity.checkTimeLimit()) {
						activity.commitUpload();
						activity.finish();
					}
				}
    		}
        	break;
        default:
        	break;
        }
    }
}
