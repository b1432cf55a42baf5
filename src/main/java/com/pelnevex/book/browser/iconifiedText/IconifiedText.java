/*
 * Pairs a name with an icon and orders instances by name with String.compareTo. It throws
 * IllegalArgumentException when this name is null, and a null name on the other object makes
 * String.compareTo throw.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.graphics.drawable.Drawable;

public final class IconifiedText implements Comparable {
    private String name;
    private Drawable icon;
    private boolean selected = false;

    @Override
    public final int compareTo(Object o) {
        if (name != null) {
            return this.name.compareTo(((IconifiedText) o).name);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public IconifiedText(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public final String getName() {
        return name;
    }

    public final Drawable getIcon() { return icon; }
}
