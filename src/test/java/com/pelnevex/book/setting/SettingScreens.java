package com.pelnevex.book.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The settings tests' common steps: the settings screen's other tab as a person opens it, and the list of a choice dialog. */
public final class SettingScreens {
    private SettingScreens() {
    }

    public static SettingOther openOtherTab() {
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        setting.findViewById(R.id.setting_tab_2).performClick();
        ShadowLooper.idleMainLooper();
        return (SettingOther) setting.getLocalActivityManager().getActivity("Module3");
    }

    /** A tap as a person makes it: on a view that shows, with a size. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue("the view shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
