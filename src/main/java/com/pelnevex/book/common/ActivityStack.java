/*
 * Keeps the app's BaseActivity screens in a Stack with a separate count and hands out the shared
 * instance through getInstance(). Each lookup (top, next, root, by filter, by index, last, above)
 * builds a callback object from the holder instance and this stack, runs its execute() and casts
 * the result to BaseActivity. removeActivity and finishAbove change the stack directly. Both scan
 * from index count - 1 downward and lower count with each removal, so count must stay equal to
 * activities.size(). Static helpers report app-wide state: screen lock, exiting, and whether the
 * app's package owns the foreground task.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.booklib.log.Logger;

import java.util.List;
import java.util.Stack;

final public class ActivityStack {

	/**
	 * Bound for the index loops below; get(i) runs for i up to count - 1, so count must never
	 * exceed activities.size().
	 */
	int								count	= 0;
	Stack<BaseActivity>				activities	= new Stack<BaseActivity>();

	private ActivityStack() {
		super();
	}

	/**
	 * The byte argument is ignored; this package-private constructor lets same-package code create
	 * the instance while the no-arg constructor stays private.
	 */
	ActivityStack(byte unused) {
		this();
	}
	
	/**
	 * Returns the holder's instance, the same object every lookup below passes to its callback.
	 */
	public static ActivityStack getInstance() {
		return ActivityStackHolder.instance;
	}

	/**
	 * Empties the stack without finishing any activity; count drops to 0 even when activities is
	 * null.
	 */
	final public void clear() {
		if (activities != null) {
			activities.clear();
		}
		count = 0;
	}

	final public BaseActivity findTopActivity() {
		PopOutActivityCallback callback = new PopOutActivityCallback(ActivityStackHolder.instance, this);
		return (BaseActivity) callback.execute();
	}

	final public BaseActivity findNextActivity(BaseActivity activity) {
		FindNextActivityCallback callback = new FindNextActivityCallback(ActivityStackHolder.instance, this, activity);
		return (BaseActivity) callback.execute();
	}
	
	final public boolean hasActivity(ActivityFilter filter) {
		// True when findActivity returns a non-null match for the filter.
		return findActivity(filter) != null;
	}

	final public BaseActivity findRootActivity(){
		FindRootActivityCallback callback = new FindRootActivityCallback(ActivityStackHolder.instance, this);
		return (BaseActivity) callback.execute();
	}
	final public BaseActivity findActivity(ActivityFilter filter) {
		FindActivityBySpecialCallback callback = new FindActivityBySpecialCallback(ActivityStackHolder.instance, this, filter);
		return (BaseActivity) callback.execute();
	}

	final public BaseActivity findActivityAt(int pos) {
		FindActivityByIndexCallback callback = new FindActivityByIndexCallback(ActivityStackHolder.instance, this, pos);
		return (BaseActivity) callback.execute();
	}

	final public BaseActivity findLastActivity() {
		FindLastActivityCallback callback = new FindLastActivityCallback(ActivityStackHolder.instance, this);
		return (BaseActivity) callback.execute();
	}

	final public BaseActivity findActivityAbove(BaseActivity activity) {
		FindActivityAboveCallback callback = new FindActivityAboveCallback(ActivityStackHolder.instance, this, activity);
		return (BaseActivity) callback.execute();
	}

	/** The activity pos places below the top (0: the top), or null. */
	final public BaseActivity peek(int pos) {
		return findActivityAt(pos);
	}

	/**
	 * Same result as peek: both return findActivityAt(pos).
	 */
	final public BaseActivity getActivity(int pos) {
		return findActivityAt(pos);
	}

	/** Puts the activity, when it is a stacked screen, on top of the stack. */
	final public void moveToTop(Activity activity) {
		if (activity instanceof BaseActivity) {
			findActivityAbove((BaseActivity) activity);
		}
	}

	/** Brings the activities the filter matches to the top, the topmost match last. */
	final public void handleMatching(ActivityFilter filter) {
		// Walks indexes from count - 1 down to 0 and fetches each one through findActivityAt; null
		// entries and entries the filter rejects are skipped.
		for (int i = count - 1; i >= 0; i--) {
			BaseActivity activity = findActivityAt(i);
			if (activity != null && filter.accept(activity)) {
				findActivityAbove(activity);
			}
		}
	}

	/** Whether the screen is locked, so reading can't ask the user anything. */
	public static boolean isLocked() {
		return com.pelnevex.book.util.ViewUtils.isScreenLocked();
	}

	/** Whether the app is closing: no screen left, or the first one finishing. */
	public static boolean isAppExiting() {
		// A missing root counts as exiting, so an empty stack reports true.
		BaseActivity root = getInstance().findRootActivity();
		return root == null || root.isFinishing();
	}

	/** The topmost activity the filter accepts, or null. */
	final public BaseActivity findActivityAbove(ActivityFilter filter) {
		return findActivity(filter);
	}

	final public int getCount() {
		return this.count;
	}

	final public void logStack() {
		if (activities != null && activities.size() > 0) {
			StringBuilder st = new StringBuilder("[");
			// Builds the list top first: for A, B, C pushed in that order this logs [C, B, A].
			for (int i = activities.size() - 1; i >= 0; i--) {
				BaseActivity activity = activities.get(i);
				if (activity != null) {
					st.append(activity.getClass().getSimpleName());
					if (i > 0) {
						st.append(", ");
					}
				}
			}
			Logger.debug(st.append("]"));

		}

	}

	// Removes the given activity from the stack and returns it, or null if it is not there.
	static BaseActivity removeActivity(ActivityStack stack, BaseActivity activity) {
		// Returns null at once when the stack is empty or activity is null.
		if (stack.count > 0 && activity != null) {
			BaseActivity page;
			for (int i = stack.count - 1; i >= 0; i--) {
				if (stack.activities == null || stack.activities.isEmpty()) {
					page = null;
				} else {
					page = stack.activities.get(i);
				}

				// Matches by reference rather than equals() and stops at the first hit from the
				// top, so a duplicate lower down stays in the stack.
				if (page != null && page == activity) {
					if (stack.activities != null) {
						stack.activities.remove(i);
						stack.count--;
					}
					return page;
				}
			}
		}
		return null;
	}

	public static boolean isAppInForeground() {
		// Asks the ActivityManager for the most recent task only and compares the package of its
		// top activity with the app's package; a null or empty task list gives false.
		ActivityManager am = (ActivityManager) ApplicationInit.appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appsList = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo info = null;
		if (appsList != null && !appsList.isEmpty()) {
			info = appsList.get(0);
		}

		return info != null && ApplicationInit.packageName.equals(info.topActivity.getPackageName());
	}

	final public void finishAbove(Activity basePage) {
		// Pops and finishes entries from the top down until it reaches basePage or a null entry,
		// and both of those stay. For example, with A, B, C pushed, finishAbove(A) finishes C,
		// then B, and leaves A. If basePage is not stacked, every entry down to the first null is
		// finished.
		if (count > 0 && basePage != null) {
			BaseActivity page;
			int index = count - 1;
			for (int i = index; i >= 0; i--) {
				if (activities == null || activities.isEmpty()) {
					page = null;
				} else {
					page = activities.get(i);
				}

				// The page leaves the stack and count drops before finish() is called on it.
				if (page != null && page != basePage) {
					if (activities != null) {
						activities.remove(i);
						count--;
					}
					page.finish();
				} else {
					break;
				}
			}
		}
	}

}
