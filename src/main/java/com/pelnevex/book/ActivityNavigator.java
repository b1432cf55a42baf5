package com.pelnevex.book;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Stack;

/**
 * Moves between screens: inside an AbstractActivityGroup (ShuCheng) a screen is started, shown
 * and closed on the group's stack; elsewhere it is an ordinary activity.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static Intent buildIntent(Context context, Class<? extends Activity> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void destroyActivity(LocalActivityManager manager, String name) {
        if (manager != null && name != null) {
            manager.destroyActivity(name, true);
        }
    }

    private static AbstractActivityGroup groupOf(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity instanceof AbstractActivityGroup) {
            return (AbstractActivityGroup) activity;
        }
        Activity parent = activity.getParent();
        return parent instanceof AbstractActivityGroup ? (AbstractActivityGroup) parent : null;
    }

    private static Stack<ActivityEntry> stackOf(AbstractActivityGroup group) {
        return group.getActivityNameStack(group.getStackBase() + 1000);
    }

    /** Starts the screen in the caller's group when it has one, else as an activity. */
    public static void startActivity(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        AbstractActivityGroup group = groupOf(activity);
        if (group != null) {
            group.startActivityInGroup(activityClass, bundle, 0);
        } else if (activity != null) {
            activity.startActivity(buildIntent(activity, activityClass, bundle));
        }
    }

    public static void startActivity(Activity activity, Class<? extends Activity> activityClass) {
        startActivity(activity, activityClass, null);
    }

    public static void open(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        startActivity(activity, activityClass, bundle);
    }

    public static void launch(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        startActivity(activity, activityClass, bundle);
    }

    public static void navigate(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        startActivity(activity, activityClass, bundle);
    }

    public static void startInActivityGroup(Activity activity, Class<? extends Activity> activityClass, Bundle bundle) {
        startActivity(activity, activityClass, bundle);
    }

    public static void navigateTo(Activity activity, Class<? extends Activity> activityClass) {
        startActivity(activity, activityClass, null);
    }

    public static void showActivity(Activity activity, Class<? extends Activity> activityClass) {
        startActivity(activity, activityClass, null);
    }

    /** True when the group holds a screen below the caller's. */
    public static boolean canGoBack(Activity activity) {
        AbstractActivityGroup group = groupOf(activity);
        return group != null && group.hasMultipleActivities();
    }

    public static boolean hasPrevious(Activity activity) {
        return canGoBack(activity);
    }

    public static boolean isAtBase(Activity activity) {
        return !canGoBack(activity);
    }

    /** Shows the screen below the caller's in its group. */
    public static void goBack(Activity activity, boolean animate) {
        AbstractActivityGroup group = groupOf(activity);
        if (group != null) {
            group.setAnimateNext(animate);
            group.popActivity();
        }
    }

    public static void popToBase(Activity activity) {
        AbstractActivityGroup group = groupOf(activity);
        if (group != null) {
            group.clearToRoot();
        }
    }

    /** Takes the caller's screen off its group's stack and destroys it; outside a group it finishes. */
    public static void removeActivity(Activity activity) {
        AbstractActivityGroup group = groupOf(activity);
        if (group == null || group == activity) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        Stack<ActivityEntry> stack = stackOf(group);
        if (stack == null) {
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityEntry entry = stack.get(i);
            if (group.getLocalActivityManager().getActivity(entry.name) == activity) {
                stack.remove(i);
                destroyActivity(group.getLocalActivityManager(), entry.name);
                return;
            }
        }
    }

    /** Goes back in the group when it can, else finishes the screen. */
    public static void closeActivity(Activity activity, boolean animate) {
        if (canGoBack(activity)) {
            goBack(activity, animate);
        } else if (activity != null) {
            activity.finish();
        }
    }

    public static void close(Activity activity) {
        closeActivity(activity, true);
    }

    public static void finishActivity(Activity activity) {
        closeActivity(activity, false);
    }
}
