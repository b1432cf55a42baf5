/*
 * Maps an item type to a new renderer instance through reflection. Types with no match give null.
 */
package com.pelnevex.book.zone.checkin;

import com.pelnevex.booklib.log.Logger;

public final class ItemRendererFactory {
    public static ItemRenderer createItemRenderer(int type) {
        ItemRenderer renderer = null;
        Class<?> clazz = null;
        // Only the low 8 bits choose the class; for example, 257 & 0xff = 1 gives
        // ClickableItemRenderer.
        switch (type & 0xff) {
            case CheckinItem.TYPE:
                clazz = PlainItemRenderer.class;
                break;
            case CheckinItem.TYPE_CLICKABLE:
                clazz = ClickableItemRenderer.class;
                break;
            default:
                break;
        }

        if (clazz != null) {
            try {
                // newInstance needs a public no-argument constructor. Any failure is logged, and
                // null is returned.
                renderer = (ItemRenderer) clazz.newInstance();
            } catch (Exception ex) {
                Logger.e(ex);
            }
        }
        return renderer;
    }
}
