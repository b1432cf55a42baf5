package com.pelnevex.book.setting;

import android.view.View;

/**
 * Handles clicks in the display-options dialog. Each pair of ids is a row and its indicator, and
 * the indicator holds the state.
 */
final class SettingOtherToggleListener implements View.OnClickListener {
    final SettingOther owner;
    
    SettingOtherToggleListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // The first two options exclude each other. Selecting one clears the other, then the
            // owner updates the state that depends on them.
            case 2131297008:
            case 2131297009:
                owner.dialogView.findViewById(2131297009).setSelected(true);
                owner.dialogView.findViewById(2131297011).setSelected(false);
                owner.updateReadModeState();
                return;
            case 2131297010:
            case 2131297011:
                owner.dialogView.findViewById(2131297009).setSelected(false);
                owner.dialogView.findViewById(2131297011).setSelected(true);
                owner.updateReadModeState();
                return;
            // The remaining three are independent switches. Each click inverts its indicator.
            case 2131297013:
            case 2131297014:
                owner.dialogView.findViewById(2131297014).setSelected(!owner.dialogView.findViewById(2131297014).isSelected());
                return;
            case 2131297015:
            case 2131297016:
                owner.dialogView.findViewById(2131297016).setSelected(!owner.dialogView.findViewById(2131297016).isSelected());
                return;
            case 2131297017:
            case 2131297018:
                owner.dialogView.findViewById(2131297018).setSelected(!owner.dialogView.findViewById(2131297018).isSelected());
                return;
        }
    }
}
