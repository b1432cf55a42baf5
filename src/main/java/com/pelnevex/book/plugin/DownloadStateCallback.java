/*
 * Once the download service connects, stores the service on the activity and registers the
 * activity's serviceListener to receive download events.
 */
package com.pelnevex.book.plugin;

import android.os.RemoteException;

import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

final class DownloadStateCallback extends DownloadServiceConnection {
  final PlugInDownloadCenterActivity activity;

  DownloadStateCallback(PlugInDownloadCenterActivity activity) {
	super();
	this.activity = activity;
  }

  @Override
  public final void onConnected() {
	super.onConnected();
	try {
	  // downloadService stays null on the activity until this point.
	  this.activity.downloadService = this.getService();
	  this.activity.downloadService.registerClient(this.activity.serviceListener);
	} catch(RemoteException e) {
	  // A RemoteException is only logged, so no client is registered for this connection.
	  Logger.error(e);
	}

  }
}
