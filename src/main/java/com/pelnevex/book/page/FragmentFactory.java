package com.pelnevex.book.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/** Makes a page for an activity: builds its views from the extras and starts it. */
public final class FragmentFactory {
    private FragmentFactory() {
    }

    public static <T extends BasePage> T create(Class<T> pageClass, Activity activity, Bundle extras) {
        return create(pageClass, activity, extras, null);
    }

    /** With a container, the page's view is added to it and shown. */
    public static <T extends BasePage> T create(Class<T> pageClass, Activity activity, Bundle extras,
            ViewGroup container) {
        T page;
        try {
            page = pageClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot make page " + pageClass.getName(), e);
        }
        page.attach(activity, extras);
        page.initView(extras);
        page.onStart();
        View view = page.getView();
        if (container != null && view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.show();
        }
        return page;
    }
}
