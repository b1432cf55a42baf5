/*
 * Runs once the download service is connected. It starts downloading the DownloadData that
 * DownloadResultCallback stored, then unbinds and clears the bound flag so later download results
 * are accepted again. The last unbind argument tells whether DownloadStore still has entries.
 */
package com.pelnevex.book.zone;

import android.os.RemoteException;

import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.booklib.log.Logger;

final class DownloadServiceConnection extends
		com.pelnevex.book.download.DownloadServiceConnection {

	final DownloadHelper owner;

	/** 服务已经连接就绪 */
	@Override
	public final void onConnected() {
		try {
			if (this.owner.downloadData != null) {
				getService().startDownload(this.owner.downloadData);
			}
			// The flag is cleared only after unbinding, so DownloadResultCallback cannot start a
			// new bind in between.
			if (this.owner.bound) {
				ServiceManager
						.getInstance()
						.unbindService(
								this.owner.activity.getApplication(),
								DownloadManagerService.class,
								this.owner.serviceConnection,
								!DownloadStore.isEmpty());
				this.owner.bound = false;
			}
		} catch (RemoteException ex) {
			Logger.error(ex);
		}
	}

	DownloadServiceConnection(DownloadHelper aOwner) {
		owner = aOwner;
	}
}
