/*
 * Builds a three-tab TabGroup on the first attach and adds it to the given layout, then forwards
 * selection, icon, visibility and skin calls to it. Before attach, every call that checks tabGroup
 * does nothing. Tabs and page positions are numbered differently: toTabIndex maps page positions 0
 * to 4 onto tabs 0 to 2, toPageIndex maps back, and both adapters use toPageIndex to report tab
 * events to the TabListener as page positions.
 */
package com.pelnevex.book.tabs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TabPosition;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * the tab bar control
 */
public final class TabBarController extends AbstractTabControl {
    
	private Activity activity;
    private TabListener listener;
    private AtomicBoolean attached;
    private TabGroup tabGroup;
    
    public TabBarController(final Activity activity, final TabListener listener) {
        this.activity = activity;
        this.listener = listener;
        attached = new AtomicBoolean(false);
    }
    

    @Override
    public final void attach(final LinearLayout parentView) {
        // compareAndSet lets only the first call build the tab group; later or concurrent calls
        // return at once.
        if (attached == null || !attached.compareAndSet(false, true)) {
            return;
        }
        
        tabGroup = new TabGroup(activity);
        tabGroup.setTopMargin(ViewUtils.dpToPx(2.0F));
        tabGroup.setBackgroundResource(R.drawable.tab_bar_bg);
        
        tabGroup.setNeedTabSkinChange(false);
        final ArrayList<TextItem> items = new ArrayList<TextItem>();
        final TextItem bookStore = new TextItem(getStringOrNull(activity, 2131362006), R.drawable.tab_shelf_selector);
        final TextItem bookTown  = new TextItem(getStringOrNull(activity, 2131362171), R.drawable.tab_shop_selector);
        final TextItem myBookRack  = new TextItem(getStringOrNull(activity, 2131362056), R.drawable.tab_last_selector);
        
        items.add(bookStore);
        items.add(bookTown);
        items.add(myBookRack);
        
        tabGroup.setTabs(items.toArray(new TextItem[items.size()]));
        // tab title colors
        tabGroup.setTabTitleColorStateListResource(R.color.tab_title_state_list);
        tabGroup.setThumbDrawableResource(R.drawable.tab_thumb_bg);
        tabGroup.setTabTitleColorStateListResource(4, R.color.tab_last_title_state_list);
        // toTabIndex(4) is 2, so the third tab starts selected.
        tabGroup.setSelectedTabs(new int[]{this.toTabIndex(4)});
        // Both adapters get the same listener and turn tab indexes into page positions before
        // notifying it.
        tabGroup.setOnTabChangeListener(new TabChangeAdapter(this, listener));
        tabGroup.setClickAgainListener(new ClickAgainAdapter(this, listener));
        
        final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parentView.addView(tabGroup, layout);
    }
    
    /**
     * A null activity gives a null title instead of throwing.
     */
    private static String getStringOrNull(final Activity activity, final int resId) {
        return activity != null ? activity.getString(resId) : null;
    }
    

	@Override
    public final void select(final int levelPosition) {
        // The value goes to setSelectedTabIndex unchanged, with no toTabIndex conversion.
        if (tabGroup != null) {
            tabGroup.setSelectedTabIndex(levelPosition);
        }
    }

    @Override
    public final void selectWithoutAnimation(final int levelPosition) {
        if (tabGroup != null) {
            tabGroup.setSelectedTabIndex(levelPosition, false);
        }
    }


    @Override
    public final void selectSilently(final int levelPosition) {
        if (tabGroup != null) {
            tabGroup.setSelectedTabIndex(levelPosition, 
                    false, true);
        }
    }


	@Override
    public final void setTabIcon(final int tabIndex) {
        if (tabGroup != null) {
            tabGroup.setTabCompoundDrawable(tabIndex, 
                    TabPosition.TOP, R.drawable.tab_accout_selector);
        }
    }

	@Override
    public final void hide() {
        if (tabGroup != null) {
            tabGroup.setVisibility(View.GONE);
        }
    }
    

    // page positions 1 to 3 all map to the second tab
	@Override
    public final int toTabIndex(int levelPosition) {
        // Worked through: 0 gives 0, 1 gives 1, 2 gives 1, 3 gives 1 and 4 gives 2; negative
        // values pass through unchanged.
        if (levelPosition >= 3) {
            levelPosition--;
        }
        if (levelPosition >= 2) {
            levelPosition--;
        }
        return levelPosition;
    }
    
    @Override
    public final void applySkin() {
        SkinManager.getInstance().applySkin(tabGroup, 128, false);
    }


    /**
     * Tab 0 gives 0, 1 gives 1 and 2 gives 4. A page sent through toTabIndex therefore comes back
     * unchanged only for 0, 1 and 4; pages 2 and 3 come back as 1.
     */
    public static int toPageIndex(int tabIndex) {
        if (tabIndex >= 2) {
            tabIndex++;
        }
        if (tabIndex >= 3) {
            tabIndex++;
        }
        return tabIndex;
    }
    
}
