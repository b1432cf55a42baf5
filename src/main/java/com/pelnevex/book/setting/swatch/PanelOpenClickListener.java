/*
 * Opens the scheme panel from the host's navigate_subsetting button. The panel is made visible
 * before openAnimation starts, so the animation runs on a shown view, and the animation's listener
 * then refreshes the grid.
 */
package com.pelnevex.book.setting.swatch;

import android.view.View;

import com.pelnevex.book.R;

final class PanelOpenClickListener implements View.OnClickListener {

    final ColorSchemePanel panel;

    PanelOpenClickListener(ColorSchemePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigate_subsetting:
                if (panel.panelView != null) {
                    panel.panelView.clearAnimation();
                    panel.panelView.setVisibility(View.VISIBLE);
                    panel.panelView.startAnimation(panel.openAnimation);
                }
                break;
            default:
                break;
        }
    }
}
