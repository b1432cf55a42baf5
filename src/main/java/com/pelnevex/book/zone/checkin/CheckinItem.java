/*
 * Data for one cell: a label and a type. ItemRendererFactory maps TYPE to PlainItemRenderer and
 * TYPE_CLICKABLE to ClickableItemRenderer.
 */
package com.pelnevex.book.zone.checkin;

public final class CheckinItem {
    /** 条目类型-普通 */
    public final static int TYPE = 0;

    /** 条目类型-可点击 */
    public final static int TYPE_CLICKABLE = 1;

    private String label;

    private int type;

    public CheckinItem(String label, int type) {
        this.label = label;
        this.type = type;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getType() {
        return this.type;
    }
}
