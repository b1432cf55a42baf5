/*
 * Reacts to the panel seek bar. Moves made by the user are saved as the rolling speed, the
 * callback hears of every change, and the percent label appears and hides again after a second
 * without movement.
 */
package com.pelnevex.book.common;

import android.view.View;
import android.widget.SeekBar;

import com.pelnevex.book.setting.SettingManager;

/**
 * Listener for Panel SeekBar
 *
 */
final class PanelSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SeekBarPanel panel;

    PanelSeekBarListener(SeekBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if (fromUser) {
            SettingManager.getInstance().saveRolling(SettingManager.getInstance().getRollingType(), progress, false);
        }
        if (panel.listener != null) {
            panel.listener.onChange();
        }
        if (panel.percentText != null) {
            panel.percentText.setVisibility(View.VISIBLE);
        }
        // Removing a pending hide before posting a new one restarts the one-second timer, so the
        // label stays up while the user keeps dragging.
        if (panel.hideHandler.hasMessages(1635)) {
            panel.hideHandler.removeMessages(1635);
        }
        panel.hideHandler.sendEmptyMessageDelayed(1635, 1000L);
        if (panel.percentText != null) {
            // The bar's maximum is 99, so the top position reads 100%: progress 99 shows 100%, 50
            // shows 50%.
            if (progress >= 0 && progress <= 100) {
                panel.percentText
                        .setText((progress == 99 ? 100 : progress) + "%");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the current speed is saved again, this time with the last argument true.
        if (panel.canShow()) {
            SettingManager.getInstance().saveRolling(SettingManager.getInstance().getRollingType(),
                    SettingManager.getInstance().getRollingSpeed(), true);
        }
    }
}
