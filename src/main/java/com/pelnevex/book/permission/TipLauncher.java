/*
 * Resets all four tips to shown by writing true to each stored flag; it opens no dialog.
 */
package com.pelnevex.book.permission;

import android.content.Context;

/**
 * 帮助提示入口
 *
 *
 */
public final class TipLauncher {

    public static void showDefaultTips(Context context) {
        if (context == null) {
            return;
        }

        TipFactory factory = new TipFactory(context);
        // With a non-null context, each of these types yields a tip, so none of the chained calls
        // meets null.
        factory.setType(TipType.NECESSARY).create().setShowTip(true);
        factory.setType(TipType.SMS).create().setShowTip(true);
        factory.setType(TipType.LOCATION).create().setShowTip(true);
        factory.setType(TipType.POWER).create().setShowTip(true);
    }

}
