/*
 * Handles a click on a root-info ad. If loading had already finished, it hides the loading dialog
 * and notifies the loading listener. It then marks loading finished and, when the ad needs a
 * download, starts PushAppDownloadService with the ad's id, href, action href and name. A null
 * info is ignored.
 */
package com.pelnevex.book.home;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.PushAppDownloadService;
import com.pelnevex.netprotocol.NdAdvData.RootInfo;

final class PushAdvCallback implements AdvRootClickListener {
    final ShuCheng home;
    PushAdvCallback(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void onRootInfoClick(RootInfo info) {
        if (info != null) {
            View dialog = home.findViewById(R.id.dialogLoading);
            // isFinished is read before the setFinished call below, so the dialog closes only when
            // loading had finished earlier.
            if (dialog != null && home.loadingView.isFinished()) {
                dialog.setVisibility(View.GONE);
                if (home.loadingListener != null) {
                    home.loadingListener.onFinished();
                }
            }
            if (home.loadingView != null) {
                home.loadingView.setFinished(true);
            }

            if (info.needDownLoad) {
                Intent intent = new Intent(home, PushAppDownloadService.class);
                intent.putExtra("key_id", info.id);
                intent.putExtra("key_url", info.href);
                intent.putExtra("key_href", info.actionHref);
                intent.putExtra("key_package", info.name);
                home.startService(intent);
            }
        }
    }
}
