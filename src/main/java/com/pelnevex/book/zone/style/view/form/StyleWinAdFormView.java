/*
 * Shows ad forms as a rotating carousel inside a TimerPagerLayout. onPrepareData accepts WIN_AD or
 * READ_PROGRESS entities and collects each item's title. It takes the rotation period and the
 * canNotChange flag from the first item, builds the pager with an AdPagerAdapter and restores the
 * saved "item_page". Rotation starts only with more than one item. Height comes from
 * createLayoutParams. onSaveState pauses and onPrepareLoad resumes the timer, while clearHolders
 * and onReset stop it.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.FloatPosition;
import com.pelnevex.book.common.view.OnPageClickListener;
import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.common.view.TimerPagerLayout;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm1;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

import htds.android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 窗体广告（带轮播）
 */
public class StyleWinAdFormView extends FormView {

    /**
     * Becomes true once any StyleForm1 has a non-empty title and is reset only in clearHolders; it
     * decides whether the pager shows titles and switches the height to the titled dimension.
     */
    private boolean hasTitle = false;
    /**
     * One entry per data item, in item order; entries for items that are not StyleForm1 stay null.
     */
    String[] titles;

    /**
     * Holds the same list object as the form entity's dataItemList, not a copy.
     */
    protected ArrayList<StyleForm> dataList = null;
    protected AdPagerAdapter adapter = null;
    TimerPagerLayout pagerLayout;
    /**
     * Must be set before onPrepareData to stop automatic rotation; resumeTimer checks it too.
     */
    protected boolean autoTurnNext = true;
    protected int defaultWidth = 0, defaultHeight = 0;
    protected FloatPosition floatPosition = FloatPosition.FLOAT;
    /**
     * Taken from the first item only; selects the 70dp height when true and 85dp when false.
     */
    private boolean cannotChange;

    public StyleWinAdFormView(Context context) {
        super(context);
    }

    public StyleWinAdFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Enum<?> getStyleType() {
        return FormStyle.WIN_AD;
    }

    public void setAutoTurnNext(boolean autoTurnNext) {
        this.autoTurnNext = autoTurnNext;
    }

    @Override
    public final <E> void onPrepareData(E data, Bundle extras) {

        super.onPrepareData(data, extras);
        TimerPagerLayout content = null;
        cannotChange = false;

        if (data != null && data instanceof FormEntity) {
            FormEntity formData = (FormEntity) data;

            if (formData != null && formData.dataItemList != null && !formData.dataItemList.isEmpty()) {

                if (formData.style == FormStyle.WIN_AD || FormStyle.READ_PROGRESS == formData.style) {
                    dataList = formData.dataItemList;

                    // Used when the first item has no positive timer. For example, timer 5 gives
                    // 5000 ms.
                    long loopTime = 3000L; // 轮播间隔时间

                    final int itemSize = dataList.size();

                    titles = new String[itemSize];
                    for (int i = 0; i < itemSize; i++) {
                        StyleForm item = dataList.get(i);
                        if (item != null && item instanceof StyleForm1) {
                            StyleForm1 adData = (StyleForm1) item;
                            // Only index 0 sets the flag and period; if item 0 is not a
                            // StyleForm1, the defaults remain.
                            if (i == 0) {
                                cannotChange = adData.canNotChange;
                                if (adData.timer > 0) {
                                    loopTime = adData.timer * 1000L;
                                }
                            }

                            titles[i] = adData.title;
                            if (!TextUtils.isEmpty(adData.title) && !hasTitle) {
                                hasTitle = true;
                            }
                        }
                    }

                    pagerLayout = new TimerPagerLayout(getContext(), null, hasTitle);
                    // extras must be non-null here; a missing "view_page_support_damping" key
                    // means damping is on.
                    pagerLayout.setDampingSupport(extras.getBoolean("view_page_support_damping", true));
                    pagerLayout.setOnPagerChangedListener(pagerListener);
                    pagerLayout.setOnSingleTouchListener(touchListener);
                    pagerLayout.setFloatBottomMargin(ViewUtils.dpToPx(2.5f));
                    if (hasTitle && titles != null && titles.length > 0) {
                        pagerLayout.setTitle(titles[0]);
                    }

                    registerHolder(pagerLayout, 128);

                    adapter = new AdPagerAdapter(this);
                    adapter.setForms(dataList);

                    pagerLayout.setAdapter(adapter);

                    // 设置初始页
                    StyleView view = getStyleView();
                    if (view != null) {
                        // Restores the page saved in the StyleView state, so a rebuilt view
                        // reopens on the same ad.
                        int initPage = view.getStateInt("item_page", 0);
                        if (initPage != 0) {
                            pagerLayout.setCurrentItem(initPage);
                        }
                    }

                    // A single ad never rotates, matching the size check in resumeTimer.
                    if (autoTurnNext && itemSize > 1) {
                        pagerLayout.setPeriod(loopTime);
                        pagerLayout.start();
                    }
                    pagerLayout.setDampingSupport(true);
                }

            }

            content = pagerLayout;

        }
        FrameLayout.LayoutParams params = createLayoutParams(cannotChange);
        attachContent(content, params);

    }

    protected FrameLayout.LayoutParams createLayoutParams(boolean cannotChange) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        params.height = (int) (ViewUtils.applyDimension(1, cannotChange ? 70 : 85) + 0.5);
        
        if (hasTitle) {
        	// A title overrides the computed height with the fixed dimension resource.
        	params.height = (int) getResources().getDimension(R.dimen.winad_height_with_title);
        }
        return params;
    }

    @Override
    public final <E> void onBindData(E data, Bundle extras) {
    }

    @Override
    public final void clearHolders() {
        super.clearHolders();
        if (pagerLayout != null) {
            pagerLayout.stop();
        }
        hasTitle = false;
        titles = null;
    }

    /**
     * Created at field initialization, so the listener already exists when onPrepareData attaches
     * it.
     */
    private PagerChangeListener pagerListener = new WinAdPageChangeListener(this);

    private OnPageClickListener touchListener = new WinAdItemClickListener(this);

    public final void pauseTimer() {
        if (pagerLayout != null) {
            pagerLayout.pause();
        }
    }

    public final void resumeTimer() {
        // Restarts only under the same conditions onPrepareData used to start rotation.
        if (pagerLayout != null && autoTurnNext && dataList != null && dataList.size() > 1) {
            pagerLayout.start();
        }
    }

    @Override
    public final void onSaveState() {

        pauseTimer();
    }

    @Override
    public final void onPrepareLoad() {
        resumeTimer();
    }

    @Override
    public final void onReset() {
        super.onReset();
        if (dataList != null) {
            // Because dataList is the entity's own list, clearing it also empties the FormEntity's
            // dataItemList.
            dataList.clear();
        }
        dataList = null;
        if (pagerLayout != null) {
            pagerLayout.stop();
        }
    }

    /**
     * Returns null before the first successful onPrepareData.
     */
    public final ViewPager getViewPager() {
        return pagerLayout != null ? pagerLayout.getViewPager() : null;
    }
}
