package com.pelnevex.book.common;

import java.io.Serializable;

/**
 * One pay channel offered by a payment result: what it shows (title, subtitle, icon, a corner
 * badge) and what a click on it does (its action type and code).
 */
public class PayItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int actionType;
    private String code;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String cornerText;

    public PayItem(int actionType, String code, String title, String subtitle, String imageUrl, String cornerText) {
        this.actionType = actionType;
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.cornerText = cornerText;
    }

    public int getActionType() {
        return actionType;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCornerText() {
        return cornerText;
    }

    /** The corner badge shows when the item has a text for it. */
    public boolean isBadgeVisible() {
        return cornerText != null && cornerText.length() > 0;
    }
}
