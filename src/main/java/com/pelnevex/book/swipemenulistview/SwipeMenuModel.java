package com.pelnevex.book.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one row's swipe menu, and the row's tag (its view holder).
 */
public class SwipeMenuModel {
    private final List<SwipeMenuEntry> items = new ArrayList<SwipeMenuEntry>();
    private Object tag;

    public void addItem(SwipeMenuEntry item) {
        items.add(item);
    }

    public List<SwipeMenuEntry> getItems() {
        return items;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
