/*
 * A horizontal bar that gives each tab an equal-width child, draws a vertical divider after every
 * child but the last, and marks one child as selected. setTabs builds the children from each
 * item's view factory, wires up click listeners, and shows or hides the badge view that has id
 * 9999. setTabSelected records the chosen tab in shared preferences, and that record later decides
 * whether tabs 3 and 4 show their badge. The selected index is saved and restored with the view
 * state, and setTabs replays a click on it after rebuilding.
 */
package com.pelnevex.book.view.tabbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.item.ItemViewFactory;
import com.pelnevex.book.common.item.ShelfItem;
import com.pelnevex.book.util.skin.ColorFilterable;

public class SplitTabBarView extends LinearLayout implements ColorFilterable {
	private static final String PREFS_TAB = "book_shop_tab";
	/**
	 * Only these two indexes can show the badge; isTabHintVisible returns true for every other
	 * index, which hides it.
	 */
	private static final int TAB_WITH_BADGE_1 = 3;
	private static final int TAB_WITH_BADGE_2 = 4;
	private Paint dividerPaint;
	private int dividerHeight;
	private int selectedTab;

	public SplitTabBarView(Context context) {
		this(context, null);
	}

	public SplitTabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag, a LinearLayout can skip draw() and only dispatch to its children, so
		// the divider drawing would never run.
		super.setWillNotDraw(false);
		super.setOrientation(LinearLayout.HORIZONTAL);
		super.setGravity(Gravity.CENTER_VERTICAL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);

		// -1 means no tab is selected; setTabs and onRestoreInstanceState both test for it.
		selectedTab = -1;
	}

	public void setDividerColor(int color) {
		if (dividerPaint != null) {
			dividerPaint.setColor(color);
		}
	}

	public void setDividerHeight(int height) {
		dividerHeight = height;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int childCount = getChildCount();
		for (int i=0; i<childCount-1; i++) {
			View child = getChildAt(i);

			int divY0 = getPaddingTop() + child.getPaddingTop();
			// Centres the divider in the height left after both paddings: with height 100, no
			// padding and dividerHeight 40, divY1 is 30 and divY2 is 70. dividerHeight starts at
			// 0, which gives a zero-length line until it is set.
			int divY1 = divY0 + (getHeight() - getPaddingTop() - getPaddingBottom() - child.getPaddingTop() - child.getPaddingBottom() - dividerHeight) / 2;
			int divY2 = divY1 + dividerHeight;

			canvas.drawLine(child.getRight(), divY1, child.getRight(), divY2, dividerPaint);
		}
	}

	public void setTabs(ShelfItem... tabs) {
		removeAllViews();
		if (tabs != null) {
			int count = tabs.length;
			for (int i=0; i<count; i++) {
				View child = null;
				ShelfItem tabItem = tabs[i];
				if (tabItem != null) {
					ItemViewFactory viewFactory = tabItem.getViewFactory();
					if (viewFactory != null) {
						child = viewFactory.createView(getContext());
						if (child != null) {
							child.setOnClickListener(new TabClickListener(this,
									tabItem));
							int tag = 9999;
							View badge = child.findViewById(tag);
							// When isTabHintVisible returns true the badge is hidden, so it stays
							// visible only for tab 3 or 4 while their stored flag is still false.
							if (badge != null) {
								badge.setVisibility(isTabHintVisible(i) ? View.GONE
										: View.VISIBLE);
							}
						}
					}
				}
				// Null items, factories or views still get an empty placeholder, so child indexes
				// keep matching tab positions.
				if (child == null) {
					child = new View(getContext());
				}
				// Zero width with weight 1 splits the bar equally among all children.
				addView(child, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			}

			if (selectedTab != -1) {
				int childCount = getChildCount();
				if (selectedTab < childCount) {
					View child = getChildAt(selectedTab);
					// Replays a click on the remembered tab, so a restored selection goes through
					// the same listener path as a user tap.
					child.performClick();
				}
			}
		}
	}
	
	public void setTabSelected(int tabIdx) {
		selectedTab = tabIdx;
		int count = getChildCount();
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			child.setSelected((i == tabIdx));
			if (i == tabIdx) {
				View tag = child.findViewById(9999);
				if (tag != null) {
					tag.setVisibility(View.GONE);
				}
				// Stores the tab as clicked, so the next setTabs call hides its badge.
				setTabClickStatus(tabIdx, true);
			}
		}
	}

	@Override
	public void setColorFilter(ColorFilter value) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.selectedTab = this.selectedTab;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (ss.selectedTab != -1) {
			selectedTab = ss.selectedTab;
		}
	}

	static class SavedState extends BaseSavedState {
		int selectedTab;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, byte unused) {
			this(in);
		}

		private SavedState(Parcel in) {
			super(in);
			this.selectedTab = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.selectedTab);
		}

		public static final Parcelable.Creator<SavedState> CREATOR =new SavedStateCreator();
	}

	/**
	 * Both preference helpers need ApplicationInit.appContext to be set before they are called.
	 */
	public static void setTabClickStatus(int tabIdx, boolean isClicked) {
		SharedPreferences prefs = ApplicationInit.appContext.getSharedPreferences(PREFS_TAB, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The key is the index as text, so tab 3 is stored under "3"; commit writes synchronously.
		editor.putBoolean(new StringBuilder(String.valueOf(tabIdx)).toString(), isClicked);
		editor.commit();
	}
	
	public static boolean isTabHintVisible(int tabIdx) {
		SharedPreferences prefs = ApplicationInit.appContext.getSharedPreferences(PREFS_TAB, Context.MODE_PRIVATE);
		switch (tabIdx) {
		case TAB_WITH_BADGE_1:
		case TAB_WITH_BADGE_2:
			return prefs.getBoolean(new StringBuilder(String.valueOf(tabIdx)).toString(), false);
		default:
			return true;
		}
	}
}
