/*
 * Applies a list choice as the volume key mode. The entry at which in sort_bookshelf_value is
 * parsed as an int and saved through SettingManager, and sort_bookshelf at the same index labels
 * volumeKeyView. A non-numeric entry makes parseInt throw.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;
import com.pelnevex.book.R;

final class SettingOtherExIntDialogListener implements DialogInterface.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExIntDialogListener(SettingOtherEx activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingManager.getInstance().setVolumeKeyMode(Integer.parseInt(owner.getResources().getStringArray(R.array.sort_bookshelf_value)[which]));
        if (owner.volumeKeyView != null) {
            owner.volumeKeyView.setText(owner.getResources().getStringArray(R.array.sort_bookshelf)[which]);
        }
    }
}
