/*
 * Opens a download when a dialog button is pressed. With a message handler, it posts message 3100
 * carrying the download data and does nothing more. Without one, it reads the file_extension URL
 * parameter: 12, 14, 15 and 16 open NewDownloadPanel when the action's activity is a
 * TextViewerActivity, and otherwise bind DownloadManagerService through DownloadOpenServiceTask,
 * which queues the data once connected. Every other value opens DownloadPanel.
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

final class DownloadOpenListener implements DialogInterface.OnClickListener {
    final DownloadNdAction action;
    private final DownloadData data;
    private final NdActionUrl info;
    private final ActionMessageHandler handler;

    DownloadOpenListener(DownloadNdAction action, ActionMessageHandler handler, DownloadData data, NdActionUrl info) {
        this.action = action;
        this.handler = handler;
        this.data = data;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before either branch runs, so it closes even if opening fails.
        dialog.dismiss();
        if (handler != null) {
            // Message code 3100 passes the DownloadData to the handler as obj, and no screen or
            // service is started here.
            Message msg = new Message();
            msg.what = 3100;
            msg.obj = data;
            handler.sendMessage(msg);
        } else {
            // Extensions 12, 14, 15 and 16 take the special path. An empty value, or any other
            // number, opens DownloadPanel. A non-numeric value also opens DownloadPanel.
            if (StringUtil.isNumeric(info.getParam("file_extension"))
                    && (Integer.parseInt(info.getParam("file_extension")) == 12
                    || Integer.parseInt(info.getParam("file_extension")) == 14
                    || Integer.parseInt(info.getParam("file_extension")) == 15
                    || Integer.parseInt(info.getParam("file_extension")) == 16)) {
                // For extension 14, a TextViewerActivity opens NewDownloadPanel directly, while
                // any other activity queues the data in the service without opening a screen.
                if (action.getActivity() != null && action.getActivity() instanceof TextViewerActivity) {
                    Intent intent = new Intent(action.getActivity(), NewDownloadPanel.class);
                    // The data goes in as a Parcelable extra under download_data, so the cast
                    // throws unless DownloadData implements Parcelable.
                    intent.putExtra("download_data", (Parcelable) data);
                    action.getActivity().startActivity(intent);
                } else {
                    DownloadOpenServiceTask serviceConnection = new DownloadOpenServiceTask(this, data);
                    // The service is started and bound with the application context, and the
                    // connection object adds the data as a task in onConnected.
                    ServiceManager.getInstance().startAndBindService(action.getActivity().getApplicationContext(),
                            DownloadManagerService.class, serviceConnection);
                }
            } else {
                // Extension 3, an empty value or text such as "pdf" all land here, opening
                // DownloadPanel with the same download_data extra.
                Intent intent = new Intent(action.getActivity(), DownloadPanel.class);
                intent.putExtra("download_data", (Parcelable) data);
                action.getActivity().startActivity(intent);
            }
        }
    }
}
