package com.pelnevex.book;

import android.app.ActivityGroup;

import com.pelnevex.book.util.skin.SkinChangeListener;

/** A screen that hosts its pages as child activities (the settings tabs) and follows the skin. */
public class BaseActivityGroup extends ActivityGroup implements SkinChangeListener {
    @Override
    public void onSkinChanged(boolean firstCalled) {
    }
}
