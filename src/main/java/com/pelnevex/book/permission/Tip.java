/*
 * Contract for a permission tip: its texts, a per-type show flag, and showing its dialog.
 */
package com.pelnevex.book.permission;

/**
 * 帮助提示接口
 *
 *
 */
public interface Tip {

    String getType();

    String getTitle();

    String getMessage();

    String getPositiveText();

    String getNegativeText();

    boolean shouldShowTip();

    void setShowTip(boolean show);

    void show(TipListener listener);

}
