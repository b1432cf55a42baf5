/*
 * Handles taps on the seek bar panel's buttons. Only the exit button acts: it hides the panel and
 * then calls onDismiss(true) on the panel's callback, if one is set.
 */
package com.pelnevex.book.common;

import android.view.View;

import com.pelnevex.book.R;

/**
 * OnClick Listener for the Seekbar Panel
 *
 */
final class PanelButtonClickListener implements View.OnClickListener {

    final SeekBarPanel panel;

    PanelButtonClickListener(SeekBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_roll_exit:
            panel.hide();
            if (panel.listener != null) {
                panel.listener.onDismiss(true);
            }
            break;

        default:
            break;
        }
    }

}
