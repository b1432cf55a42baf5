/*
 * Hosts child activities inside one window. Each child runs in the LocalActivityManager under a
 * string name, and its root view is placed in a container that the subclass builds in
 * createContainer. Names live on a stack keyed by getStackBase() plus 1000:
 * startActivityInGroupNamed pushes new names, popActivity and clearToRoot pop them, and
 * showActivityEntry re-displays an entry by starting its stored name and class again. A child
 * pushed over existing entries slides in above the current view, while re-showing clears the
 * container and destroys the child named in removedActivityName.
 */
package com.pelnevex.book;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.util.skin.SkinChangeListener;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.StyleActivity;

import java.lang.reflect.Method;
import java.util.Stack;

public abstract class AbstractActivityGroup extends ActivityGroup implements SkinChangeListener
{

    /**
     * These mode values are plain ints; startActivityInGroupNamed only tests its mode against
     * Intent.FLAG_ACTIVITY_NEW_TASK, which none of 0, 1 or 2 contains.
     */
    public static int MODE_NORMAL = 0;

    public static int MODE_ANIMATED = 1;

    public static int MODE_PUSHED = 2;

    /**
     * 内嵌中显示的时候，所有内嵌的view都会放置到这个container中
     */
    ViewGroup container;

    // 每次进入一个新的activity时，都加入到这个栈
    private SparseArray<Stack<ActivityEntry>> activityNameStacks;

    /**
     * Filled lazily from getLocalActivityManager() on first use by onPause, onResume,
     * startActivityInGroupNamed or createActivityView; clearToRoot uses it as it stands.
     */
    private LocalActivityManager localActivityManager;

    /**
     * 当前被从栈弹出的activity，将在跳入下一个时从LocalActivityManager删除
     */
    String removedActivityName;

    /**
     * 是否下一次显示的时候使用主场景切换的动画
     */
    private boolean animateNext = false;

    /**
     * Set whenever a new name goes onto a non-empty stack; it selects the slide-in branch of
     * startActivityInGroupNamed, which clears it again.
     */
    private boolean isStarting = false;

    /**
     * Name of the skin last recorded by onSkinChanged; it is null until then, and onResume
     * compares it with SkinManager to decide whether to reapply.
     */
    private String skin;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Until this map exists, getActivityNameStack returns null, and every caller treats a null
        // stack as empty.
        activityNameStacks = new SparseArray<Stack<ActivityEntry>>();
        ToastUtil.init();
        ResourceCleaner.init();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int i)
    {
        super.startActivityForResult(intent, i);
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 把暂停事件分发给内嵌的activity
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            if(localActivityManager == null)
                localActivityManager = getLocalActivityManager();
            // Children learn whether the group itself is finishing; any exception from the
            // dispatch is ignored.
            localActivityManager.dispatchPause(isFinishing());
        } catch(Exception e)
        {
        }
        return;
    }

    /**
     * 把恢复事件分发给内嵌的activity
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            if(localActivityManager == null)
                localActivityManager = getLocalActivityManager();
            localActivityManager.dispatchResume();
        } catch(Exception e)
        {

        }
        // 检查是否需要更换皮肤
        if(SkinManager.isSkinChanged(skin))
        {
            // After the skin is applied, onSkinChanged(false) records the new name, so the next
            // resume skips this unless the skin changes again.
            SkinManager.getInstance().applySkin(this);
            onSkinChanged(false);
        }
    }

    @Override
    public void onSkinChanged(boolean changed)
    {
        skin = ResourceCleaner.getSkinName();
    }

    /**
     * Called on the first start and kept in container; a null result makes
     * startActivityInGroupNamed return null without touching the stack.
     */
    protected abstract ViewGroup createContainer();

    public void onActivityChanged(boolean showAnimation, int group)
    {
    }

    /**
     * Subclasses override the base to keep separate stacks; with the default 0, getStackKey gives
     * key 1000.
     */
    public int getStackBase()
    {
        return 0;
    }
    
    private int getStackKey()
    {
        return getStackBase() + 1000;
    }

    /**
     * Returns the stack for the key, creating and storing an empty one on first request; it
     * returns null only before onCreate has built the map.
     */
    public Stack<ActivityEntry> getActivityNameStack(int base)
    {
        Stack<ActivityEntry> nameStack = null;
        if(activityNameStacks != null)
        {
            nameStack = activityNameStacks.get(base);
            if(nameStack == null)
            {
                nameStack = new Stack<ActivityEntry>();
                activityNameStacks.put(base, nameStack);
            }
        }
        return nameStack;
    }

    public final String startActivityInGroup(Class<? extends Activity> activityClass, Bundle bundle, int nMode)
    {
        return startActivityInGroupNamed(null, activityClass, bundle, nMode);
    }

    public final String startActivityInGroupNamed(String strActivityName, Class<? extends Activity> activityClass, Bundle bundle, int mode)
    {
        if(activityClass == null)
        {
            return null;
        }

        // Without a name, the class name is used; a mode carrying FLAG_ACTIVITY_NEW_TASK appends
        // the current millisecond time, so each such start gets its own name and thus its own
        // child.
        if(TextUtils.isEmpty(strActivityName))
        {
            strActivityName = activityClass.getName();
            if((mode & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK)
            {
                strActivityName += System.currentTimeMillis();
            }
            // The derived name is written into the bundle under activity_name before the manager
            // and container checks, so the bundle changes even if the start goes no further.
            if(bundle != null)
            {
                bundle.putString("activity_name", strActivityName);
            }
        }

        if(localActivityManager == null)
            localActivityManager = getLocalActivityManager();
        if(container == null)
            container = createContainer();
        if(localActivityManager == null || container == null)
            return null;

        // Only a name not yet on the stack is pushed; a name already present, as when
        // showActivityEntry re-displays an entry, leaves the stack unchanged and takes the
        // non-animated branch.
        if(!containsActivityName(strActivityName))
        {
            // 启动一个全新的activity的时候，也将activity的name放入当前栈
            if(!TextUtils.isEmpty(strActivityName))
            {
                Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
                if(nameStack != null)
                {
                    ActivityEntry activityBundle = null;
                    // A non-empty stack means this child goes on top of others, so it is shown
                    // with the slide-in animation; the first entry is added without one.
                    if(!nameStack.isEmpty())
                    {
                        isStarting = true;
                        activityBundle = nameStack.firstElement();
                    }
                    if(activityBundle == null || !strActivityName.equals(activityBundle.name))
                    {
                        ActivityEntry activityEntry = new ActivityEntry(strActivityName, activityClass);
                        nameStack.push(activityEntry);
                    }
                }
            }
        }

        // animateNext plays push_right_out once on the current child's view and then resets; that
        // view comes from getRootView, so a child without that method gets no animation.
        if(animateNext)// 动画
        {
            Context context = getApplicationContext();
            View view = getRootView(getCurrentActivity());
            if(context != null && view != null)
            {
                Animation i = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
                view.startAnimation(i);
            }
            animateNext = false;
        }

        if(isStarting)// 动画
        {
            // Only StyleActivity is told through start_with_animation that it slides in, and only
            // when a bundle was passed.
            if(activityClass.getName().equals(StyleActivity.class.getName()) && bundle != null)
            {
                bundle.putBoolean("start_with_animation", true);
            }
            // The new view is added over the existing ones without removing them, and its slide-in
            // carries an AnimationEndListener for this group.
            View view = createActivityView(strActivityName, activityClass, bundle);
            container.addView(view, new FrameLayout.LayoutParams(-1, -1));

            Context context = getApplicationContext();
            if(context != null && view != null)
            {
                Animation i = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
                i.setAnimationListener(new AnimationEndListener(this));
                view.startAnimation(i);
            }
            isStarting = false;
        }
        else
        // 不需要动画
        {
            // Re-showing clears the container, then removes and destroys the child popped earlier
            // by popActivity, so that destruction waits until another entry is displayed.
            container.removeAllViews();
            if(!TextUtils.isEmpty(removedActivityName))
            {
                removeActivityName(removedActivityName);
                ActivityNavigator.destroyActivity(localActivityManager, removedActivityName);
                removedActivityName = null;

            }
            // 创建activity
            View view = createActivityView(strActivityName, activityClass, bundle);

            // 填入内容容器中
            container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }

        container.setFocusable(true);
        container.requestFocus();

        return strActivityName;
    }

    /**
     * Starts or brings forward the child in the LocalActivityManager under strActivityName and
     * returns its view: the result of a public no-argument getRootView if the class has one,
     * otherwise the window's decor view.
     */
    protected final View createActivityView(String strActivityName, Class<? extends Activity> activityClass, Bundle bundle)
    {
        if(localActivityManager == null)
            localActivityManager = getLocalActivityManager();

        Intent intent = ActivityNavigator.buildIntent(this, activityClass, bundle);
        localActivityManager.startActivity(strActivityName, intent);
        Activity activity = localActivityManager.getActivity(strActivityName);
        View view = hasRootView(activity) ? getRootView(activity) : activity.getWindow().getDecorView();
        // One child's view can stand in one place: the slide menu or the container takes it from the other.
        if(view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    /**
     * Linear search of the current stack by name; an empty name is never found.
     */
    private boolean containsActivityName(String strActivityName)
    {
        if(!TextUtils.isEmpty(strActivityName))
        {
            Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
            if(nameStack != null)
            {
                int nCount = nameStack.size();
                for(int i = 0; i < nCount; i++)
                {
                    if(strActivityName.equals(nameStack.get(i).name))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean removeActivityName(String strActivityName)
    {
        boolean ret = false;
        Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
        if(TextUtils.isEmpty(strActivityName) || nameStack == null || nameStack.isEmpty())
        {
            return false;
        }
        int nCount = nameStack.size();
        for(int i = 0; i < nCount; i++)
        {
            if(strActivityName.equals(nameStack.get(i).name))
            {
                nameStack.remove(i);
                return false;
            }
        }
        return ret;
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included, and throws rather than
     * returning null when none exists, so a found method gives true and a missing one false.
     */
    private static boolean hasRootView(Activity activity)
    {
        boolean ret = false;
        if(activity == null)
            ;
        else
        {
            Class<?> activityClass = activity.getClass();
            try
            {
                Method method = activityClass.getMethod("getRootView", new Class[0]);
                ret = method != null;
            } catch(Exception e)
            {
            }
            return ret;
        }

        return false;
    }

    /**
     * Calls the child's public getRootView by reflection; a null result, a non-View result or any
     * exception gives null.
     */
    private static View getRootView(Activity activity)
    {
        if(activity != null)
        {
            Class<?> activityClass = activity.getClass();
            try
            {
                Method method = activityClass.getMethod("getRootView", new Class[0]);
                if(method != null)
                {
                    Object rootView = method.invoke(activity, new Object[0]);
                    if(rootView != null && (rootView instanceof View))
                        return (View) rootView;
                }
            } catch(Exception e)
            {
            }
        }

        return null;
    }

    /**
     * Re-displays the top entry without popping it; an empty stack does nothing.
     */
    public final void showCurrentActivity()
    {
        Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
        if(nameStack != null && !nameStack.isEmpty())
        {
            ActivityEntry activityEntry = nameStack.peek();
            showActivityEntry(activityEntry);
        }

    }

    /**
     * Acts only when at least two entries remain, so the root entry is never popped here.
     */
    protected final void popActivity()
    {
        Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
        if(isStackDeep(nameStack))
        {
            ActivityEntry activityEntry = nameStack.pop();
            // The popped name is stored before the new top is shown, because showing it is what
            // destroys the child named in removedActivityName.
            if(activityEntry != null)
                removedActivityName = activityEntry.name;
            if(!nameStack.isEmpty())
            {
                showActivityEntry((ActivityEntry) nameStack.peek());
            }
        }
    }

    /**
     * 折叠所有，只显示第一个
     */
    public final void clearToRoot()
    {
        // Pops every entry but the bottom one, destroying each child at once instead of deferring
        // it, then re-displays the root; e.g. 4 entries pop 3, 1 entry just re-shows the root, and
        // an empty stack does nothing.
        Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
        if(nameStack == null)
        {
            return;
        }
        int nCount = nameStack.size();
        if(nCount > 0)
        {
            nCount--;
            while(nCount > 0)
            {
                ActivityEntry activityEntry = nameStack.pop();
                if(activityEntry != null)
                {
                    ActivityNavigator.destroyActivity(localActivityManager, activityEntry.name);
                }
                nCount--;
            }
            showActivityEntry((ActivityEntry) nameStack.firstElement());
            return;
        }
    }

    /**
     * 显示指定activity
     */
    private void showActivityEntry(ActivityEntry entry)
    {
        // Passes a null bundle and mode 0, so the stored name is reused and the entry takes the
        // non-animated branch.
        if(entry != null)
        {
            startActivityInGroupNamed(entry.name, entry.activityClass, null, 0);
            onActivityChanged(false, getStackBase());
        }
    }

    public final boolean hasMultipleActivities()
    {
        Stack<ActivityEntry> nameStack = getActivityNameStack(getStackKey());
        return isStackDeep(nameStack);
    }

    private static boolean isStackDeep(Stack<ActivityEntry> nameStack)
    {
        if(nameStack != null && nameStack.size() > 1)
        {
            return true;
        }
        return false;
    }

    public final void setAnimateNext(boolean animateNext)
    {
        this.animateNext = animateNext;
    }

}
