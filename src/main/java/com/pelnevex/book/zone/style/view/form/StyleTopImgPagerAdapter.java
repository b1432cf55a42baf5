/*
 * Pager adapter that lays out book covers for a StyleTopImgFormView, a fixed number per page. Each
 * page is a horizontal LinearLayout built in instantiateItem: StyleForm2 entries become covers,
 * and empty slots get invisible placeholder covers so every page keeps the same layout. Covers use
 * the owner's drawablePullover, styleDrawableObserver and click binding.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

import java.util.ArrayList;

import htds.android.support.v4.view.PagerAdapter;

/**
 * 封面  
 */
final class StyleTopImgPagerAdapter
  extends PagerAdapter
{
    final StyleTopImgFormView owner;
  private ArrayList<FormEntity.StyleForm> forms;
  private int columnCount;//每页封面数量
  private int itemCount;//总数

  public StyleTopImgPagerAdapter(StyleTopImgFormView owner, int book_num, int num_oneview, ArrayList<FormEntity.StyleForm> items)
  {
    this.owner = owner;
    // A non-positive count falls back to the list size, so book_num 0 with 7 items gives 7 and a
    // null list gives 0; a non-positive per-page value becomes 4.
    if (book_num <= 0) {
      book_num = items != null ? items.size() : 0;
    }
    this.itemCount = book_num;//总数
    this.columnCount = (num_oneview <= 0 ? 4 : num_oneview);//每页封面数量
    this.forms = items;
  }

  /**
   * Uses the constructor's defaults; it does not notify the pager itself.
   */
  public final void setData(int book_num, int num_oneview, ArrayList<FormEntity.StyleForm> items)
  {
    if (book_num <= 0) {
      book_num = items != null ? items.size() : 0;
    }
    this.itemCount = book_num;
    this.columnCount = (num_oneview <= 0 ? 4 : num_oneview);
    this.forms = items;
  }

  /**
   *获取ViewPage的页数
   */
  @Override
  public final int getCount()
  {
    // Ceiling division: 10 items at 4 per page gives 2 full pages plus 1 partial, so 3; 8 items
    // gives 2, and 0 items gives 0.
    return itemCount % columnCount == 0 ? itemCount / columnCount : itemCount / columnCount + 1;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public final int getItemPosition(Object object)
  {
    // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so data
    // from setData is shown.
    return POSITION_NONE;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    if ((object != null) && ((object instanceof View)))
      container.removeView((View)object);
  }

  @Override
  public final void setPrimaryItem(ViewGroup container, int position, Object object)
  {
    super.setPrimaryItem(container, position, object);
  }

  /**
   * 水平方向的布局
   */
  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    int num_oneview = this.columnCount;//每页封面数量
    LinearLayout linearLayout = null;
    ArrayList<FormEntity.StyleForm> items = this.forms;
    // With a null or empty list, or a page whose first slot lies past the list end, no layout is
    // added and null is returned; this happens when itemCount exceeds the list size.
    if ((items != null) && (!items.isEmpty())) {
      int builder = items.size();
      int position_offset = position * num_oneview;
      if (position_offset < builder) {
        linearLayout = new LinearLayout(owner.getContext());
        linearLayout.setOrientation(0);//水平方向的布局
        // fill_wrap sizes each cover to its content and carries the vertical margins; weight_one
        // gives each spacer an equal share of the leftover width.
        LinearLayout.LayoutParams fill_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams weight_one = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        weight_one.weight = 1.0F;
        int product_margin = 0;

        int margin = 0;
        int space = 0;
        // Wider screens get larger padding and margins, and three-per-page rows get more than
        // other counts; on a wide screen with 3 per page the row has 15 dp side padding, 20 dp
        // above each cover and 9 dp below.
        if (ScreenSize.current().width > 480) {
          product_margin = ViewUtils.dipToPx(9.0F);
          if (num_oneview == 3) {
            margin = ViewUtils.dipToPx(15.0F);
            space = ViewUtils.dipToPx(20.0F);
          } else {
            margin = ViewUtils.dipToPx(8.0F);
            space = ViewUtils.dipToPx(11.5F);
          }
          linearLayout.setPadding(margin, 0, margin, 0);
          fill_wrap.setMargins(0, space, 0, product_margin);
        } else {
          product_margin = ViewUtils.dipToPx(6.0F);
          if (num_oneview == 3) {
            margin = ViewUtils.dipToPx(7.6F);
            space = ViewUtils.dipToPx(8.6F);
          } else {
            margin = ViewUtils.dipToPx(5.6F);
            space = ViewUtils.dipToPx(6.6F);
          }
          linearLayout.setPadding(margin, 0, margin, 0);
          fill_wrap.setMargins(0, space, 0, product_margin);
        }

        // A spacer follows each cover except the last, so 4 per page gives 4 covers and 3 spacers,
        // spreading the covers evenly.
        for (int i = 0; i < num_oneview; ++i) {
          int offset = position_offset + i;
          View item = null;
          if (offset < builder) {
            FormEntity.StyleForm product = items.get(offset);
            // Only StyleForm2 entries become visible covers with the owner's TOP_IMG click
            // binding; null or other form types fall through to the placeholder.
            if ((product != null) && ((product instanceof FormEntity.StyleForm2))) {
              FormEntity.StyleForm2 styleForm2 = (FormEntity.StyleForm2)product;
              item = createCover(styleForm2, num_oneview);//传递style2，和一排包含封面个数
              owner.bindClickListener(item, NdDataConst.FormStyle.TOP_IMG, styleForm2);
            }
          }

          // An invisible view still takes up space, so a last page with 2 of 4 covers keeps them
          // where full pages put them.
          if (item == null) {
            FormEntity.StyleForm2 null_product = new FormEntity.StyleForm2();
            item = createCover(null_product, num_oneview);//封面个数
            item.setVisibility(View.INVISIBLE);
          }
          linearLayout.addView(item, fill_wrap);

          if (i != num_oneview - 1) {
            LinearLayout item_space = new LinearLayout(owner.getContext());
            linearLayout.addView(item_space, weight_one);
          }
        }
        // With hasExtraPadding set, the owner's content layout params are recomputed from the list
        // size each time a page is built.
        if(owner.hasExtraPadding){
		    FrameLayout.LayoutParams layoutParams = owner.createLayoutParams(builder);
		    owner.setContentLayoutParams(layoutParams);
	    }
      }
    }
    ViewGroup.LayoutParams main_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//占满ViewPager
    if (linearLayout != null) {
      container.addView(linearLayout, main_params);
    } else {
      linearLayout = null;
    }
    return linearLayout;
  }

  private View createCover(FormEntity.StyleForm2 form, int num_oneview)
  {
    StyleBookCoverView coverView = null;
    if (form != null) {
      coverView = new StyleBookCoverView(owner.getContext());
      coverView.setCoverStyle(CoverSize.VIEWPAGER);//封面百分比的大小
      coverView.setDrawablePullover(owner.drawablePullover);
      coverView.setDrawableObserver(owner.styleDrawableObserver);
      // The VIEWPAGER style set above is replaced by RECOMMEND when a page shows 3 covers.
      if (num_oneview == 3) {
        coverView.setCoverStyle(CoverSize.RECOMMEND);
      }
      coverView.setImageUrl(form.img);
      coverView.setBookName(form.title);
      coverView.setBookNameTextColor(owner.getContext().getResources().getColor(R.color.color_text_color_deep));
      // Only positive hot counts are shown, and markHotNumsShown tells the owner that at least one
      // cover displays one.
      if (form.hotNums > 0) {
        coverView.setHotNums(form.hotNums);
        coverView.resetHotNumsTopMargin();
        coverView.setHotNumsTextColor(owner.getContext().getResources().getColor(R.color.color_text_color_deep));
        StyleTopImgFormView.markHotNumsShown(owner);
      }
    }
    return coverView;
  }
}
