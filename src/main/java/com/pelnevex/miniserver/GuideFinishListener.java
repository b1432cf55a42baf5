/*
 * Click handler for the guide's action button; it only finishes the guide activity.
 */
package com.pelnevex.miniserver;

import android.view.View;

final class GuideFinishListener implements View.OnClickListener {
    final FileTransferGuideActivity activity;

    GuideFinishListener(FileTransferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
