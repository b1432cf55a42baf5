/*
 * Background task for SndaTtsPlayer that shows a waiting indicator, calls getPlugInDataOnly(3) off
 * the main thread, then hides the indicator. It hands the first listed plugin to the player's
 * downloadPlugin, or shows a resource toast when the data or its list is null or empty.
 */
package com.pelnevex.book.bookflip;

import android.os.AsyncTask;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData;

final class PluginDownloadTask
extends AsyncTask {
    final SndaTtsPlayer owner;

    PluginDownloadTask(SndaTtsPlayer sndaTtsPlayer) {
        this.owner = sndaTtsPlayer;
    }

    protected final Object doInBackground(Object ... arrobject) {
        return NdDataHelper.getPlugInDataOnly(3);
    }

    protected final void onPostExecute(Object object) {
        NdPlugInData ndPlugInData = (NdPlugInData)object;
        super.onPostExecute(object);
        this.owner.hideWaiting();
        if (ndPlugInData != null && ndPlugInData.getDataList() != null && !ndPlugInData.getDataList().isEmpty()) {
            // Only the first entry is used; its download URL becomes the task id and its name
            // becomes the book name.
            NdPlugInData.PlugInData plugInData = (NdPlugInData.PlugInData)ndPlugInData.getDataList().get(0);
            DownloadData downloadData = new DownloadData();
            downloadData.setTaskId(plugInData.getDownloadUrl());
            downloadData.setBookName(plugInData.getName());
            downloadData.setTotalPages(14);
            this.owner.downloadPlugin(true, downloadData);
            return;
        }
        ToastUtil.show(2131361944);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.owner.showWaiting(1);
    }
}
