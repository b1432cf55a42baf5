/*
 * Counts clicks and, on the fifth, asks for logout confirmation.
 */
package com.pelnevex.book.setting;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

/**
 * 连续点击5次时弹出退出登录的确认对话框
 * */
final class ClickCounterListener implements View.OnClickListener
{
    final SettingEx setting;
    ClickCounterListener(SettingEx a)
    { setting=a; }
    @Override
    public final void onClick(View view)
    {
        // The count lives in SettingEx.currentTab, so that field's starting value decides how many
        // clicks the first dialog needs; the count returns to 0 each time the dialog opens.
        setting.currentTab++;
        if(setting.currentTab >= 5)
        {
            setting.currentTab = 0;
            // Both buttons receive this listener, so they reach the same SettingEx.
            final AlertDialog2 alertDialog = new DialogBuilder(setting).setTitle(R.string.dialog_title).setMessage(R.string.dialog_logout_message)
                .setPositiveButton(R.string.ok, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }
}
