package com.pelnevex.book.common.control;

import android.content.Context;

/**
 * The app-wide guard against repeated view actions (see util.ActionRepeatController): set up
 * once at the start with the application context.
 */
public final class ViewActionRepeatController {
    private static final ViewActionRepeatController instance = new ViewActionRepeatController();
    private Context context;

    private ViewActionRepeatController() {
    }

    public static ViewActionRepeatController getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
