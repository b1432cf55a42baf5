/*
 * Drives the option views inside the owner's read-mode dialog while it is open. Nothing here is
 * saved; SettingOtherDisplayOptionsListener reads these selected flags when the dialog is
 * confirmed. Each option has a panel id and a control id in one case, so tapping either has the
 * same effect. Ids not listed do nothing.
 */
package com.pelnevex.book.setting;

import android.view.View;
import com.pelnevex.book.R;

final class SettingOtherToggleListener implements View.OnClickListener {
    final SettingOther owner;
    
    SettingOtherToggleListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.panel_up_down:
            case R.id.rdo_1:
                // rdo_1 and rdo_2 act as a radio pair: selecting one clears the other. The owner
                // then updates the state that depends on the read mode.
                owner.dialogView.findViewById(R.id.rdo_1).setSelected(true);
                owner.dialogView.findViewById(R.id.rdo_2).setSelected(false);
                owner.updateReadModeState();
                return;
            case R.id.panel_left_right:
            case R.id.rdo_2:
                owner.dialogView.findViewById(R.id.rdo_1).setSelected(false);
                owner.dialogView.findViewById(R.id.rdo_2).setSelected(true);
                owner.updateReadModeState();
                return;
            case R.id.panel_always_turn_next:
            case R.id.check_always_turn_next:
                // Each of the three checks only inverts its own selected flag. For example, a
                // selected check becomes unselected.
                owner.dialogView.findViewById(R.id.check_always_turn_next).setSelected(!owner.dialogView.findViewById(R.id.check_always_turn_next).isSelected());
                return;
            case R.id.panel_efect:
            case R.id.turn_page_efect:
                owner.dialogView.findViewById(R.id.turn_page_efect).setSelected(!owner.dialogView.findViewById(R.id.turn_page_efect).isSelected());
                return;
            case R.id.panel_save_one_line:
            case R.id.checkBox_save_one_line:
                owner.dialogView.findViewById(R.id.checkBox_save_one_line).setSelected(!owner.dialogView.findViewById(R.id.checkBox_save_one_line).isSelected());
                return;
        }
    }
}
