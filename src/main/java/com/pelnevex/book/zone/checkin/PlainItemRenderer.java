/*
 * Builds a non-clickable cell with only a centered label. GridPageRenderer uses it, through TYPE,
 * for blank filler cells.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnevex.book.R;

public class PlainItemRenderer extends BaseItemRenderer {

    @Override
    public final View renderItem(Context context, CheckinItem item,
                                 CheckinListener listener) {
        FrameLayout itemLayout = null;
        // Returns null when the context or the item is missing.
        if (context == null || item == null) {
            return itemLayout;
        }

        itemLayout = new FrameLayout(context);
        addLabel(itemLayout, context, item.getLabel(),
                resolveColor(context, R.color.checkin_pager_day_text));

        return itemLayout;

    }
}
