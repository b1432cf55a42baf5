/*
 * Receives message 1635, which PanelSeekBarListener posts one second after each seek change, and
 * makes the panel's percent text invisible; any other message goes to the default handling.
 */
package com.pelnevex.book.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the percent text of a SeekBarPanel.
 *
 */
final class PanelHideHandler extends Handler {

    final SeekBarPanel panel;

    PanelHideHandler(SeekBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1635:
            if (panel.percentText != null) {
                panel.percentText.setVisibility(View.INVISIBLE);
            }
            break;

        default:
            super.handleMessage(msg);
            break;
        }
    }
}
