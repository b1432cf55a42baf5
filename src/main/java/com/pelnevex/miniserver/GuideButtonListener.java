/*
 * Opens FileTransferGuideActivity from the transfer screen, passing the fromTypeFace flag so the
 * guide shows the same hint text.
 */
package com.pelnevex.miniserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class GuideButtonListener implements View.OnClickListener {
    final FileTransferActivity activity;
    private final boolean fromTypeFace;

    GuideButtonListener(FileTransferActivity activity, boolean fromTypeFace) {
        this.activity = activity;
        this.fromTypeFace = fromTypeFace;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, FileTransferGuideActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one read in FileTransferGuideActivity.onCreate.
        bundle.putBoolean("fromTypeFace", this.fromTypeFace);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
