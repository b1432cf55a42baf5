/*
 * Builds a tappable cell with a background drawable, an ItemClickListener bound to the item and
 * the page listener, a skin, and a centered label colored from the day-text selector resource.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

public class ClickableItemRenderer extends BaseItemRenderer {

    @Override
    public final View renderItem(Context context, CheckinItem item,
                                 CheckinListener listener) {
        FrameLayout itemLayout = null;
        // Returns null when the context or the item is missing. GridPageRenderer passes a filler
        // item rather than null for empty cells.
        if (context == null || item == null) {
            return itemLayout;
        }
        itemLayout = new FrameLayout(context);
        // 设置View背景
        itemLayout.setBackgroundResource(R.drawable.boutique_item_bg);
        // Each cell gets its own ItemClickListener holding its own item.
        itemLayout.setOnClickListener(new ItemClickListener(item, listener));

        SkinManager.getInstance().applySkin(itemLayout, 8, false);

        addLabel(itemLayout, context, item.getLabel(),
                resolveColor(context, R.color.checkin_pager_day_text_selector));

        return itemLayout;
    }

}
