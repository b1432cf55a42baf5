package com.pelnevex.book.setting;

import android.view.View;

import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelDrawer;

/**
 * Switches the reading screen's auto backlight, header and footer. Each id pair is a row plus its
 * indicator.
 */
final class SettingReadUIClickListener implements View.OnClickListener {
    final SettingReadUIActivity owner;
      
    SettingReadUIClickListener(SettingReadUIActivity settingreadui) {
        super();
        owner = settingreadui;
    }

    @Override
    public final void onClick(View paramView) {
        View view;
        boolean isSelected;
        switch (paramView.getId()) {
            case 2131297080:
            case 2131297081:
                // If the indicator is missing, nothing changes and no setting is written.
                view = owner.findViewById(2131297081);
                if (view != null) {
                    if (view.isSelected()) {
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                    view.setSelected(isSelected);
                    SettingManager.getInstance().setAutoBacklight(isSelected);
                    view = owner.findViewById(2131297078);
                    if (view != null) {
                        // The visibility reads back the stored value. The brightness menu is
                        // hidden while auto backlight is on.
                        view.setVisibility(SettingManager.getInstance().isAutoBacklight() ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            case 2131297082:
            case 2131297083:
                view = owner.findViewById(2131297083);
                if (view != null) {
                    if (view.isSelected()) {
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                    view.setSelected(isSelected);
                    SettingManager.getInstance().setShowHeader(isSelected);
                    view = owner.findViewById(2131296950);
                    if (view != null) {
                        // Shown only while the stored header flag is on.
                        view.setVisibility(SettingManager.getInstance().isShowHeader() ? View.VISIBLE : View.GONE);
                    }
                }
                return;
            case 2131297084:
            case 2131297085:
                view = owner.findViewById(2131297085);
                if (view != null) {
                    if (view.isSelected()) {
                        isSelected = false;
                    } else {
                        isSelected = true;
                    }
                    view.setSelected(isSelected);
                    SettingManager.getInstance().setShowFooter(isSelected);
                    view = owner.findViewById(2131297079);
                    if (view != null) {
                        // Shown only while the stored footer flag is on.
                        view.setVisibility(SettingManager.getInstance().isShowFooter() ? View.VISIBLE : View.GONE);
                    }
                }
                // Recomputed after the footer branch, even when the indicator view is missing.
                TextDraw.headerHeight = TextPanelDrawer.getHeaderHeight();
                return;
            case 2131296506:
                owner.finish();
                return;
        }
    }
}
