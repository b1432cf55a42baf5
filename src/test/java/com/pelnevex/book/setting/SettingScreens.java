package com.pelnevex.book.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnevex.book.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The settings tests' common steps: the settings screen's other tab as a person opens it, and the list of a choice dialog. */
final class SettingScreens {
    private SettingScreens() {
    }

    static SettingOther openOtherTab() {
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        setting.findViewById(R.id.setting_tab_2).performClick();
        ShadowLooper.idleMainLooper();
        return (SettingOther) setting.getLocalActivityManager().getActivity("Module3");
    }

    static ListView findList(View view) {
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
