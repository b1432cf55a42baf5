/*
 * Handles a tap on one entry of the typeface list; the owner's dialog is closed first if it
 * exists. A non-null entry is applied at once by name and path and shown on fontNameView when
 * present. A null entry instead calls ServerLauncher with a fromTypeFace flag and request code
 * 1238, and changes no setting here.
 */
package com.pelnevex.book.setting;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.setting.color.TypefaceEntity;
import com.pelnevex.miniserver.ServerLauncher;

final class SettingOtherExTypefaceListener implements View.OnClickListener {
    final SettingOtherEx owner;
    private final TypefaceEntity typeface;
    
    SettingOtherExTypefaceListener(SettingOtherEx activity, TypefaceEntity typefaceEntity) {
        super();
        owner = activity;
        typeface = typefaceEntity;
    }

    @Override
    public final void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        BookFlipAnimator.setFlipping(true);
        if (typeface != null) {
            owner.settings.setTypeface(typeface.getName(), typeface.getPath());
            if (owner.fontNameView != null) {
                owner.fontNameView.setText(typeface.getName());
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromTypeFace", true);
            ServerLauncher.getInstance().launch(owner, bundle, 1238);
        }
    }
}
