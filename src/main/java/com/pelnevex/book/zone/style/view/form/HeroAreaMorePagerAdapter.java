/*
 * Pager adapter that splits a list of forms into pages of columns × rows cells and builds each
 * page's view on demand. A page is a vertical layout of `columns` horizontal strips, each holding
 * `rows` cells (always 2), with a spacer strip above each one. Cells holding a hero form get a
 * StyleHeroView registered with the owner, and other slots get placeholder hero views. destroyItem
 * unregisters the hero views in a page's tree before removing it, and POSITION_NONE makes the
 * pager rebuild its pages after a data change.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.style.view.BadgeColor;
import com.pelnevex.book.zone.style.view.StyleHeroView;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm10;
import com.pelnevex.netprotocol.NdDataConst.HeroAreaType;

import htds.android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

final class HeroAreaMorePagerAdapter
extends PagerAdapter {

    final HeroAreaMoreFormView owner;

    /**
     * Number of horizontal strips per page, as used by the outer loop in instantiateItem; it
     * defaults to 2 when the constructor gets zero or less.
     */
    private int columns;

    /**
     * Cells per strip, fixed at 2; paging uses only the product columns * rows.
     */
    private int rows;

    /**
     * Source of the page count; a value that is not positive falls back to the list size, and an
     * explicit value may differ from that size.
     */
    private int itemCount;

    private ArrayList<FormEntity.StyleForm> forms;

    public HeroAreaMorePagerAdapter(HeroAreaMoreFormView owner, int itemCount, int columns,
            ArrayList<FormEntity.StyleForm> forms) {
        this.owner = owner;
        // Example: itemCount 0 with 7 forms becomes 7; with a null list it becomes 0, giving no
        // pages.
        if (itemCount <= 0) {
            itemCount = (null != forms ? forms.size() : 0);
        }
        this.itemCount = itemCount;
        if (columns <= 0) {
            columns = 2;
        }
        this.columns = columns;
        rows = 2;

        this.forms = forms;
    }

    @Override
    public int getCount() {
        // Ceiling division by the page capacity: 9 items on a 2 × 2 page give 9 / 4 = 2 remainder
        // 1, so 3 pages; 8 items give exactly 2.
        return (itemCount % (columns * rows) == 0 ? itemCount / (columns * rows)
                : itemCount / (columns * rows) + 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // POSITION_NONE
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes ViewPager destroy and re-instantiate each
        // page on notifyDataSetChanged instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (null != object && object instanceof View) {
            View v = (View) object;
            // Hero views were registered with the owner when built, so they are unregistered
            // before the page leaves the container.
            recycleViews(v);
            container.removeView(v);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int columns = this.columns;
        int rows = this.rows;
        ArrayList<FormEntity.StyleForm> forms = this.forms;

        // First form index on this page: page 2 with capacity 4 starts at 8.
        int offset = position * (columns * rows);

        LinearLayout layout = null;
        // A page past the end of the list, or a null list, adds nothing to the container and
        // returns null.
        if (forms != null && offset < forms.size()) {
            DisplayMetrics metrics = owner.getResources().getDisplayMetrics();

            layout = new LinearLayout(owner.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // Dips become pixels rounded by adding 0.5 before truncation: 13 dp at density 1.5 is
            // 19.5 + 0.5 = 20 px.
            int padding = (int) (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 13, metrics) + 0.5);
            int vPadding = (int) (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, metrics) + 0.5);
            layout.setPadding(padding, vPadding, padding, vPadding);

            LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Equal weights let the visible strips share the page height.
            lpRow.weight = 1;

            LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The spacer above each strip has a fixed height of 25 dp.
            lpText.height = (int) (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25, metrics) + 0.5);

            LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Cells share a strip's width equally, while the 13 dp gaps between them stay fixed.
            lpImg.weight = 1;
            LinearLayout.LayoutParams lpSplit = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lpSplit.width = (int) (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 13, metrics) + 0.5);

            int size = forms.size();
            for (int row = 0; row < columns; row++) {
                // An empty LinearLayout that acts only as a spacer strip.
                View textView = new LinearLayout(owner.getContext());
                layout.addView(textView, lpText);
                LinearLayout imgLayout = new LinearLayout(owner.getContext());
                imgLayout.setOrientation(LinearLayout.HORIZONTAL);
                imgLayout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(imgLayout, lpRow);
                boolean isChartVisible = false;
                for (int col = 0; col < rows; col++) {
                    // Cells fill strip by strip: with rows at 2, strip 1, cell 0 on page 0 is
                    // index 2.
                    int index = offset + row * rows + col;
                    View itemView = null;
                    if (index < size) {
                        isChartVisible = true;
                        FormEntity.StyleForm form = forms.get(index);
                        // Only StyleForm10 entries of type HERO_MORE become real hero cells; other
                        // forms fall through to a placeholder.
                        if (form != null && form instanceof FormEntity.StyleForm10) {
                            FormEntity.StyleForm10 styleForm10 = (FormEntity.StyleForm10) form;
                            if (styleForm10 != null
                                    && styleForm10.heroAreaType == NdDataConst.HeroAreaType.HERO_MORE) {
                                StyleHeroView heroView = new StyleHeroView(
                                        owner.getContext());
                                heroView.setDrawablePullover(owner.drawablePullover);
                                heroView.setDrawableObserver(owner.styleDrawableObserver);
                                heroView.setStyle(BadgeColor
                                        .fromCode(styleForm10.heroStar));
                                heroView.setHint(styleForm10.heroStar);
                                heroView.setAvatarUrl(styleForm10.img);
                                if (!TextUtils
                                        .isEmpty(styleForm10.userNameHref)) {
                                    heroView.setOnAvatarClickListener(new UserNameClickListener(
                                            owner, styleForm10));
                                }
                                heroView.setUserAccount(styleForm10.userAccount);
                                heroView.setStatInfo(styleForm10.statInfo);
                                heroView.setLevel(styleForm10.heroLevelImg, 0);
                                // Registered under 128 so that recycleViews can unregister the
                                // view with the same key.
                                owner.registerHolder(heroView, 128);
                                itemView = heroView;
                            }
                        }
                    }
                    if (null == itemView) {
                        // A placeholder is visible only when every form fits on one page and the
                        // index is odd. Example with one form on a 2 × 2 page: index 1 is visible,
                        // index 2 is invisible and index 3 is visible. When the list spans several
                        // pages, every placeholder is invisible but still takes its space.
                        boolean isVisible = columns * rows >= size
                                && index % rows != 0 ? true : false;
                        StyleHeroView heroView = new StyleHeroView(
                                owner.getContext());
                        heroView.setStyle(BadgeColor.NONE);
                        heroView.setUserAccount(owner.getResources().getString(
                                R.string.str_hero_more_no_hero));
                        heroView.setStatInfo("?");
                        heroView.setVisibility(isVisible ? View.VISIBLE
                                : View.INVISIBLE);
                        itemView = heroView;
                    }
                    imgLayout.addView(itemView, lpImg);
                    // A gap goes only between cells, so a strip of 2 cells gets one 13 dp gap.
                    if (col != rows - 1) {
                        View splitView = new LinearLayout(owner.getContext());
                        imgLayout.addView(splitView, lpSplit);
                    }
                }
                // A strip stays visible when it holds at least one form or the list spans more
                // than one page. In the one-form example, strip 1 holds no form and is GONE.
                boolean isVisable = !isChartVisible && columns * rows >= size ? false
                        : true;
                // The first strip's spacer is always GONE, so spacers only separate strips.
                textView.setVisibility(isVisable && row != 0 ? View.VISIBLE
                        : View.GONE);
                imgLayout.setVisibility(isVisable ? View.VISIBLE : View.GONE);
            }
        }

        if (layout != null) {
            container.addView(layout);
        } else {
            layout = null;
        }
        return layout;
    }

    private void recycleViews(View view) {
        // Walks the page tree depth first; the children of a hero view are not visited.
        if (view != null) {
            if (view instanceof StyleHeroView) {
                // Every StyleHeroView found, placeholder or not, is unregistered with key 128.
                owner.unregisterHolder(view, 128);
            } else if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    recycleViews(vg.getChildAt(i));
                }
            }
        }
    }

}
