package com.pelnevex.book.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.util.skin.ColorFilterable;

/**
 * A row of tabs made from TextItems (an item's offset, when set, is its icon above the title).
 * One tab is selected: it shows selected and gets the thumb drawable drawn under it. A click
 * selects the tab and tells the OnTabChangeListener, a click on the selected tab tells the
 * OnTabClickAgainListener. Tabs set by setSelectedTabs show selected beside it and never become
 * the selected tab: each click on one tells the OnTabChangeListener's onTabChanged.
 */
public class TabGroup extends LinearLayout implements ColorFilterable {
    private TextItem[] items = new TextItem[0];
    private TextRole role = TextRole.NORMAL;
    private int selectedIndex = -1;
    private int[] shownSelected = new int[0];
    private OnTabChangeListener changeListener;
    private OnTabClickAgainListener clickAgainListener;

    private int tabWidth = 0;
    private int tabHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float tabWeight = 1;
    private int tabBackgroundRes;
    private int textSizeSp = 14;
    private int titleColorsRes;
    private final SparseArray<Integer> tabTitleColorsRes = new SparseArray<Integer>();
    private int dividerRes;
    private int dividerWidth;
    private int padLeft, padTop, padRight, padBottom;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private Drawable thumb;
    private boolean needTabSkinChange = true;

    public TabGroup(Context context) {
        this(context, null);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /** Layout params of a tab: equal shares of the row's width. */
    public static LinearLayout.LayoutParams tabLayoutParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    // ---- the tabs ----

    public void setTabs(TextItem... tabs) {
        setTabs(TextRole.NORMAL, tabs);
    }

    public void setTabs(TextRole role, TextItem... tabs) {
        this.role = role;
        this.items = tabs != null ? tabs : new TextItem[0];
        if (selectedIndex >= items.length) {
            selectedIndex = -1;
        }
        rebuild();
    }

    public TextItem getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public View getTabView(int index) {
        return findViewWithTag(Integer.valueOf(index));
    }

    public void setTabTitleValue(int index, String title) {
        TextItem item = getItem(index);
        if (item != null) {
            item.text = title;
            View v = getTabView(index);
            if (v instanceof TextView) {
                ((TextView) v).setText(title);
            }
        }
    }

    /** No tab selected. */
    public void reset() {
        selectedIndex = -1;
        updateSelection();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            if (i > 0 && dividerRes != 0) {
                View divider = new View(getContext());
                divider.setBackgroundResource(dividerRes);
                addView(divider, new LinearLayout.LayoutParams(dividerWidth > 0 ? dividerWidth : 1,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                items[i - 1].divider = divider;
            }
            items[i].view = createTab(i);
            addView(items[i].view, tabParams(items[i]));
        }
        updateSelection();
    }

    private LinearLayout.LayoutParams tabParams(TextItem item) {
        LinearLayout.LayoutParams lp = item.layoutParams != null ? new LinearLayout.LayoutParams(item.layoutParams)
                : new LinearLayout.LayoutParams(tabWidth, tabHeight, tabWeight);
        lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return lp;
    }

    private TextView createTab(final int index) {
        TextItem item = items[index];
        TextView tab = new TextView(getContext());
        tab.setTag(Integer.valueOf(index));
        tab.setText(item.text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, role == TextRole.NORMAL ? textSizeSp : textSizeSp + 1);
        tab.setPadding(padLeft, padTop, padRight, padBottom);
        if (tabHeight > 0 && item.layoutParams == null) {
            // tabs of a fixed height: a name too long for its share of the row is set smaller, whole
            final float largest = tab.getTextSize();
            tab.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    TextView view = (TextView) v;
                    int room = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
                    android.graphics.Paint paint = new android.graphics.Paint(view.getPaint());
                    float size = largest;
                    paint.setTextSize(size);
                    while (room > 0 && size > largest / 2 && paint.measureText(String.valueOf(view.getText())) > room) {
                        paint.setTextSize(--size);
                    }
                    if (size != view.getTextSize()) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                }
            });
        }
        tab.setSoundEffectsEnabled(isSoundEffectsEnabled());
        if (tabBackgroundRes != 0) {
            tab.setBackgroundResource(tabBackgroundRes);
        }
        Integer colors = tabTitleColorsRes.get(index);
        int colorsRes = colors != null ? colors.intValue() : titleColorsRes;
        if (colorsRes != 0) {
            ColorStateList list = getResources().getColorStateList(colorsRes);
            tab.setTextColor(list);
        }
        if (item.offset != 0 && isDrawable(item.offset)) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, item.offset, 0, 0);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == selectedIndex) {
                    if (clickAgainListener != null) {
                        clickAgainListener.onTabClickAgain(TabGroup.this, index);
                    }
                } else if (isShownSelected(index)) {
                    // shown selected beside the selection: each tap tells the listener, the selection stays
                    // (no onPrepare: that names the tab about to be selected, and this one never is)
                    if (changeListener != null) {
                        changeListener.onTabChanged(TabGroup.this, index);
                    }
                } else {
                    setSelectedTabIndex(index, true, false);
                }
            }
        });
        return tab;
    }

    private boolean isDrawable(int resId) {
        try {
            return "drawable".equals(getResources().getResourceTypeName(resId));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- selection ----

    public void setSelectedTabIndex(int index) {
        setSelectedTabIndex(index, true, false);
    }

    public void setSelectedTabIndex(int index, boolean animate) {
        setSelectedTabIndex(index, animate, false);
    }

    /**
     * Selects the tab; silently: the listener isn't told. Selecting the selected tab again does
     * nothing.
     */
    public void setSelectedTabIndex(int index, boolean animate, boolean silently) {
        if (index < 0 || index >= items.length || index == selectedIndex) {
            return;
        }
        if (!silently && changeListener != null) {
            changeListener.onPrepare(index);
        }
        selectedIndex = index;
        updateSelection();
        if (!silently && changeListener != null) {
            changeListener.onTabChanged(this, index);
        }
    }

    /** Shows these tabs selected whichever tab is the selected one; they don't take the selection. */
    public void setSelectedTabs(int[] indexes) {
        shownSelected = indexes != null ? indexes : new int[0];
        updateSelection();
    }

    private boolean isShownSelected(int index) {
        for (int k : shownSelected) {
            if (k == index) {
                return true;
            }
        }
        return false;
    }

    private void updateSelection() {
        for (int i = 0; i < items.length; i++) {
            View v = getTabView(i);
            if (v != null) {
                v.setSelected(i == selectedIndex || isShownSelected(i));
            }
        }
        invalidate();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        changeListener = listener;
    }

    public void setClickAgainListener(OnTabClickAgainListener listener) {
        clickAgainListener = listener;
    }

    // ---- looks ----

    public void setTabParams(int width, int height, float weight) {
        tabWidth = width;
        tabHeight = height;
        tabWeight = weight;
        rebuild();
    }

    public void setPyhTabHeight(int height) {
        tabHeight = height;
        rebuild();
    }

    public void setTabTextSize(int sp) {
        textSizeSp = sp;
        rebuild();
    }

    public void setTabBackgroundResource(int resId) {
        tabBackgroundRes = resId;
        rebuild();
    }

    public void setTabTitleColorStateListResource(int resId) {
        titleColorsRes = resId;
        rebuild();
    }

    public void setTabTitleColorStateListResource(int index, int resId) {
        tabTitleColorsRes.put(index, resId);
        rebuild();
    }

    public void setTabDividerResource(int resId) {
        setTabDividerResource(resId, 1);
    }

    public void setTabDividerResource(int resId, int width) {
        dividerRes = resId;
        dividerWidth = width;
        rebuild();
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        rebuild();
    }

    public void setTabMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        rebuild();
    }

    public void setTopMargin(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setTabCompoundDrawable(int index, TabPosition position, int resId) {
        View v = getTabView(index);
        if (v instanceof TextView) {
            TextView tab = (TextView) v;
            tab.setCompoundDrawablesWithIntrinsicBounds(position == TabPosition.LEFT ? resId : 0,
                    position == TabPosition.TOP ? resId : 0, position == TabPosition.RIGHT ? resId : 0,
                    position == TabPosition.BOTTOM ? resId : 0);
        }
    }

    /** The drawable drawn under the selected tab. */
    public void setThumbDrawableResource(int resId) {
        thumb = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    /** Whether the skin restyles the tabs' titles. */
    public void setNeedTabSkinChange(boolean need) {
        needTabSkinChange = need;
    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter filter) {
        if (thumb != null) {
            thumb.setColorFilter(filter);
        }
        if (needTabSkinChange) {
            for (int i = 0; i < items.length; i++) {
                View v = getTabView(i);
                if (v instanceof TextView) {
                    com.pelnevex.book.util.skin.SkinManager.getInstance().applyTextSkin((TextView) v, true);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View selected = selectedIndex >= 0 ? getTabView(selectedIndex) : null;
        if (thumb != null && selected != null) {
            int h = thumb.getIntrinsicHeight() > 0 ? thumb.getIntrinsicHeight() : selected.getHeight();
            thumb.setBounds(selected.getLeft(), selected.getBottom() - h, selected.getRight(), selected.getBottom());
            thumb.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
