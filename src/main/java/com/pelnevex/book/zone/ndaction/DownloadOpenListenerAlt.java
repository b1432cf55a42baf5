/*
 * Follows the same open flow as the other download-open listener, but binds through
 * DownloadOpenServiceTaskAlt. With a handler, it posts message 3100 holding the data. Otherwise,
 * file_extension 12, 14, 15 or 16 opens NewDownloadPanel from a TextViewerActivity or queues the
 * data in DownloadManagerService, and anything else opens DownloadPanel.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;

import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadPanel;
import com.pelnevex.book.download.NewDownloadPanel;
import com.pelnevex.book.util.StringUtil;

final class DownloadOpenListenerAlt implements DialogInterface.OnClickListener {
    final DownloadNdAction action;
    private final DownloadData data;
    private final NdActionUrl info;
    private final ActionMessageHandler handler;

    DownloadOpenListenerAlt(DownloadNdAction action, ActionMessageHandler handler, DownloadData data, NdActionUrl info) {
        this.action = action;
        this.handler = handler;
        this.data = data;
        this.info = info;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (handler != null) {
			// The handler receives the DownloadData as obj under code 3100, and this listener
			// starts nothing itself.
			Message msg = new Message();
			msg.what = 3100;
			msg.obj = data;
			handler.sendMessage(msg);
		} else {
			// Extensions 12, 14, 15 and 16 take the special path. Empty, non-numeric or other
			// values open DownloadPanel.
			if (StringUtil.isNumeric(info.getParam("file_extension"))
					&& (Integer.parseInt(info.getParam("file_extension")) == 12
					|| Integer.parseInt(info.getParam("file_extension")) == 14
					|| Integer.parseInt(info.getParam("file_extension")) == 15
					|| Integer.parseInt(info.getParam("file_extension")) == 16)) {
				// Only a TextViewerActivity gets NewDownloadPanel, and other activities fall
				// through to the service path.
				if (action.getActivity() != null && action.getActivity() instanceof TextViewerActivity) {
					Intent intent = new Intent(action.getActivity(), NewDownloadPanel.class);
					intent.putExtra("download_data", (Parcelable) data);
					action.getActivity().startActivity(intent);
				} else {
					// The Alt connection adds the data to the service once bound, and the listener
					// passed in is only stored by it.
					DownloadOpenServiceTaskAlt serviceConnection = new DownloadOpenServiceTaskAlt(this, data);
					ServiceManager.getInstance().startAndBindService(action.getActivity().getApplicationContext(),
							DownloadManagerService.class, serviceConnection);
				}
			} else {
				// The fallback screen receives the data under the same download_data key as
				// NewDownloadPanel.
				Intent intent = new Intent(action.getActivity(), DownloadPanel.class);
				intent.putExtra("download_data", (Parcelable) data);
				action.getActivity().startActivity(intent);
			}
		}
	}
}
