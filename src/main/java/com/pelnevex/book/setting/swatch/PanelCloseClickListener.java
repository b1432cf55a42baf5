/*
 * Closes the scheme panel when its back button is clicked. Any running animation is cleared, the
 * panel is hidden and closeAnimation is played, then the host's back button and title are
 * restored.
 */
package com.pelnevex.book.setting.swatch;

import android.view.View;

import com.pelnevex.book.R;

final class PanelCloseClickListener implements View.OnClickListener {

    final ColorSchemePanel panel;

    PanelCloseClickListener(ColorSchemePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Clicks from any view other than panel_button_back are ignored.
        switch (v.getId()) {
            case R.id.panel_button_back:
                if (panel.panelView != null) {
                    panel.panelView.clearAnimation();
                    panel.panelView.setVisibility(View.GONE);
                    panel.panelView.startAnimation(panel.closeAnimation);
                    panel.setCloseButtonVisible(true);
                    panel.refreshTitle();
                }
                break;
            default:
                break;
        }
    }
}
