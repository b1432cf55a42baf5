/*
 * Builds the image-text group form, where the first item's showType chooses the layout for the
 * whole group: showType 0 gives a grid of inflated cells with dividers, and 1 to 4 give the fixed
 * formview_items_content layout with up to four slots filled in order. createGroupView calls
 * itself: given a FormEntity it builds the whole container, and given a single StyleForm22 it
 * inflates one grid cell. bindItem fills a slot through loadImage and setHtmlText. The container
 * is built anew on every call, and onBindData does nothing.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.CountdownView;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

import java.util.ArrayList;

/**
 * 图文群
 */
public class StyleImageTextGroupFormView extends FormView {
	
	/**
	 * Replaced on every group build, so it only holds the most recent data's rows.
	 */
	private LinearLayout container = null;
	
	public StyleImageTextGroupFormView(Context context) {
		super(context);
	}

	public StyleImageTextGroupFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.IMAGE_TEXT_GROUP;
	}
	
	/**
	 * 清空缓存持有对象
	 */
	@Override
	public final void clearHolders() {
		super.clearHolders();
	}
	
	@Override
	public final <E> void onPrepareData(E formEntity, Bundle bundle) {
		super.onPrepareData(formEntity, bundle);
	    // The type argument is passed explicitly so the recursive helper keeps the caller's
	    // generic type.
	    attachContent(this.<E>createGroupView(formEntity, bundle),
	    		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private <E> View createGroupView(E formEntity, Bundle bundle) {
		View buildView = null;
		if(formEntity != null) {
			if(formEntity instanceof FormEntity) {
				final FormEntity inputEntity = (FormEntity) formEntity;
				// Each FormEntity starts a new container, so rows from earlier data are not kept.
				this.container = null;
				if(inputEntity != null && inputEntity.style == FormStyle.IMAGE_TEXT_GROUP
						&& inputEntity.dataItemList != null && !inputEntity.dataItemList.isEmpty()) {
					FormEntity.StyleForm firstItemForm = inputEntity.dataItemList.get(0);
					// Only the first item's showType decides the layout; a first item that is not
					// a StyleForm22 counts as 0.
					int showType = getShowType(firstItemForm);
					if (showType == 0) {
						if(this.container == null) {
							this.container = new LinearLayout(getContext());
							this.container.setOrientation(LinearLayout.VERTICAL);
							this.container.setBackgroundResource(R.color.style_form_background);
						}
						final int size = inputEntity.dataItemList.size();
						// Column count falls back to 2 when rowCol is 0 or negative.
						final int cols = inputEntity.rowCol > 0 ? inputEntity.rowCol : 2;
						int appendedCount = getAppendedCount(this.container);
						// Ceiling division: 5 items in 2 columns gives 3 rows.
						final int num = size % cols == 0 ? size / cols : size / cols + 1;
						LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								(int) (getContext().getResources().getDimension(R.dimen.horizontal_divider_height)));
						// Vertical dividers use the horizontal divider's height as their width, so
						// both have the same thickness.
						LinearLayout.LayoutParams vdividerParams = new LinearLayout.LayoutParams((int) (getContext().getResources().getDimension(R.dimen.horizontal_divider_height)),
								LinearLayout.LayoutParams.MATCH_PARENT);
						LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								(int) (getContext().getResources().getDimension(R.dimen.group_row_cell_height)));
						contentParams.weight = 1;
						// appendedCount is taken as the first row index to build.
						for(int i = appendedCount; i < num; i++) {
							LinearLayout rowLayout = new LinearLayout(getContext());
							rowLayout.setOrientation(LinearLayout.HORIZONTAL);
							rowLayout.setGravity(Gravity.CENTER_VERTICAL);
							for(int j = 0; j < cols; j++) {
								final int index = i * cols + j;
								View buildCell = null;
								if(index < size) {
									final FormEntity.StyleForm innerForm = inputEntity.dataItemList.get(index);
									if(innerForm != null && innerForm instanceof FormEntity.StyleForm22) {
										final FormEntity.StyleForm22 itemEntity = (FormEntity.StyleForm22) innerForm;
										// Recursing with a StyleForm22 takes the single-item
										// branch and yields one grid cell.
										buildCell = createGroupView(itemEntity, null);
										// Cells are clickable only while an onStyleClickListener
										// is set.
										if (buildCell != null && onStyleClickListener != null) {
											buildCell.setOnClickListener(new ImageTextClickListener(this, itemEntity));
										}
									}
								}
								if(buildCell == null) {
									// A blank StyleForm22 fills empty positions; INVISIBLE keeps
									// its width so the last row's columns line up.
									buildCell = createGroupView(new FormEntity.StyleForm22(), null);
									if(buildCell != null) {
										buildCell.setVisibility(View.INVISIBLE);
									}
								}
								rowLayout.addView(buildCell, contentParams);
								// Vertical dividers sit only between columns.
								if (j != cols - 1)  {
									View vdivider = new LinearLayout(getContext());
									vdivider.setBackgroundResource(R.drawable.divider_vertical);
									rowLayout.addView(vdivider, vdividerParams);
								}
							}
							this.container.addView(rowLayout, rowParams);
							// Stops after the last row so no horizontal divider trails it.
							if (i == num - 1)   {
								break;
							}
							View divider = new LinearLayout(getContext());
							divider.setBackgroundResource(R.drawable.divider_horizontal);
							this.container.addView(divider, dividerParams);
						}
					} else {
						if (this.container == null) {
							this.container = new LinearLayout(getContext());
							this.container.setOrientation(LinearLayout.VERTICAL);
							this.container.setBackgroundResource(R.color.style_form_background);
						}
						// In the fixed layout, showType picks which slots are shown and which
						// items fill them.
						View buildView2 = View.inflate(getContext(), R.layout.formview_items_content, null);
						if (buildView2 != null && inputEntity != null && inputEntity.dataItemList != null && !inputEntity.dataItemList.isEmpty()) {
							ArrayList<FormEntity.StyleForm> dataItemList = inputEntity.dataItemList;
							// 1 shows all four slots for items 0 to 3; 2 drops slot 1 and fills
							// slots 2 to 4; 3 keeps only slots 3 and 4; 4 fills slots 1, 3 and 4
							// from items 0 to 2.
							switch (showType) {
							case 1:
								buildView2.findViewById(R.id.item_1).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.two_item_bg).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.item_1_2).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.three_item_bg).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.bottom_items_layout).setVisibility(View.VISIBLE);
								bindItem(buildView2.findViewById(R.id.item_1), getStyleForm22(dataItemList, 0), 1);
								bindItem(buildView2.findViewById(R.id.item_1_2), getStyleForm22(dataItemList, 1), 2);
								bindItem(buildView2.findViewById(R.id.item_1_2_3), getStyleForm22(dataItemList, 2), 3);
								bindItem(buildView2.findViewById(R.id.item_1_2_3_4), getStyleForm22(dataItemList, 3), 4);
								break;
							case 2:
								buildView2.findViewById(R.id.item_1).setVisibility(View.GONE);
								buildView2.findViewById(R.id.two_item_bg).setVisibility(View.GONE);
								buildView2.findViewById(R.id.item_1_2).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.three_item_bg).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.bottom_items_layout).setVisibility(View.VISIBLE);
								bindItem(buildView2.findViewById(R.id.item_1_2), getStyleForm22(dataItemList, 0), 2);
								bindItem(buildView2.findViewById(R.id.item_1_2_3), getStyleForm22(dataItemList, 1), 3);
								bindItem(buildView2.findViewById(R.id.item_1_2_3_4), getStyleForm22(dataItemList, 2), 4);
								break;
							case 3:
								buildView2.findViewById(R.id.item_1).setVisibility(View.GONE);
								buildView2.findViewById(R.id.two_item_bg).setVisibility(View.GONE);
								buildView2.findViewById(R.id.item_1_2).setVisibility(View.GONE);
								buildView2.findViewById(R.id.three_item_bg).setVisibility(View.GONE);
								buildView2.findViewById(R.id.bottom_items_layout).setVisibility(View.VISIBLE);
								bindItem(buildView2.findViewById(R.id.item_1_2_3), getStyleForm22(dataItemList, 0), 3);
								bindItem(buildView2.findViewById(R.id.item_1_2_3_4), getStyleForm22(dataItemList, 1), 4);
								break;
							case 4:
								buildView2.findViewById(R.id.item_1).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.two_item_bg).setVisibility(View.VISIBLE);
								buildView2.findViewById(R.id.item_1_2).setVisibility(View.GONE);
								buildView2.findViewById(R.id.three_item_bg).setVisibility(View.GONE);
								buildView2.findViewById(R.id.bottom_items_layout).setVisibility(View.VISIBLE);
								bindItem(buildView2.findViewById(R.id.item_1), getStyleForm22(dataItemList, 0), 1);
								bindItem(buildView2.findViewById(R.id.item_1_2_3), getStyleForm22(dataItemList, 1), 3);
								bindItem(buildView2.findViewById(R.id.item_1_2_3_4), getStyleForm22(dataItemList, 2), 4);
								break;
							// Any other showType adds the inflated layout with its default
							// visibility and no bound data.
							default:
								break;
							}
							LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									(int) (getContext().getResources().getDimension(R.dimen.layout_height)));
							this.container.addView(buildView2, rowParams);
						}
					}
				}
				buildView = this.container;	
			} else if(formEntity instanceof FormEntity.StyleForm) {
				final FormEntity.StyleForm inputEntity = (FormEntity.StyleForm) formEntity;
				if (bundle != null) {
					bundle.getInt("data_index");
					bundle.getInt("data_size");
				}
				
				final int showType = getShowType(inputEntity);
				if(inputEntity != null) {
					final FormEntity.StyleForm22 itemEntity = (FormEntity.StyleForm22) inputEntity;
					if (itemEntity != null && showType == 0) {
						// A grid cell is inflated only for showType 0; other show types leave
						// buildView null.
						buildView = View.inflate(getContext(), R.layout.formview_item_content, null);
						if(itemEntity != null && buildView != null)  {
							loadImage(buildView, R.id.img, itemEntity.img);
							setHtmlText(buildView, R.id.title, itemEntity.title);
							setHtmlText(buildView, R.id.subTitle, itemEntity.subTitle);
						}
					}
				}
			}
		}
	    return buildView;
	}

	@Override
	public final <E> void onBindData(E formEntity, Bundle bundle) {
	}
	
	/**
	 * Returns 0 for null or non-StyleForm22 forms, which selects the grid layout.
	 */
	private static int getShowType(FormEntity.StyleForm styleForm22) {
		if (styleForm22 != null && styleForm22 instanceof FormEntity.StyleForm22) {
			return ((FormEntity.StyleForm22) styleForm22).showType;
		}
		return 0;
	}

	@Override
	public final View getSubView(int tabIndex, int childIndex) {
		return null;
	}
	
	/**
	 * Returns null when the index is past the end, and bindItem then hides that slot.
	 */
	private static FormEntity.StyleForm22 getStyleForm22(ArrayList<FormEntity.StyleForm> list, int index) {
		FormEntity.StyleForm22 form22 = null;
		if (list != null && !list.isEmpty() && index < list.size()) {
			form22 = (FormEntity.StyleForm22)(list.get(index));
		}
		return form22;
    }
	
	/**
	 * Slot 1 is the featured item with countdown, cover, title and description; slots 2 to 4 bind
	 * image, title and subtitle under their own ids. A null form makes the slot INVISIBLE, keeping
	 * its space.
	 */
	private void bindItem(View buildView, FormEntity.StyleForm22 form22, int itemPosition) {
		if (buildView != null) {
			if (form22 != null) {   
				switch (itemPosition) {
				case 1:
					String extendInfo = form22.extendInfo;
					if (buildView != null) {
						CountdownView countdownView = (CountdownView) buildView.findViewById(R.id.count_down_view);
						if (countdownView != null) {
							// The countdown gets the item's extendInfo and a listener tied to this
							// form.
							countdownView.setInfo(extendInfo, new ImageTextGroupListener(this), false);
						}
					}
					String bookCoverPath = form22.img;
					// The cover is set up only when the item has an image path.
					if (buildView != null && !TextUtils.isEmpty(bookCoverPath)) {
						StyleBookCoverView bookCover = (StyleBookCoverView) buildView.findViewById(R.id.cover);
						if (bookCover != null) {
							bookCover.setCoverStyle(CoverSize.IMAGETEXTGROUP);
							bookCover.setDrawablePullover(drawablePullover);
							bookCover.setDrawableObserver(styleDrawableObserver);
							bookCover.setImageUrl(bookCoverPath);
							bookCover.setIsNeedImageSelector(false);
						}
					}
					setHtmlText(buildView, R.id.book_title, form22.title);
					setHtmlText(buildView, R.id.book_description, form22.subTitle); 
					break;
				case 2:
					loadImage(buildView, R.id.item_2_img, form22.img);
					setHtmlText(buildView, R.id.item_2_title, form22.title);
					setHtmlText(buildView, R.id.item_2_subtitle, form22.subTitle);
					break;
				case 3:
					loadImage(buildView, R.id.item_3_img, form22.img);
					setHtmlText(buildView, R.id.item_3_title, form22.title);
					setHtmlText(buildView, R.id.item_3_subtitle, form22.subTitle);
					break;
				case 4:
					loadImage(buildView, R.id.item_4_img, form22.img);
					setHtmlText(buildView, R.id.item_4_title, form22.title);
					setHtmlText(buildView, R.id.item_4_subtitle, form22.subTitle);
					break;
				default:
					break;
				}
				buildView.setVisibility(View.VISIBLE);
				buildView.setOnClickListener(new ImageTextItemClickListener(this, form22));
			} else {
				buildView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Does nothing without a view id, an image URL, the target ImageView or a drawablePullover;
	 * otherwise the image is loaded as the view's background.
	 */
	private void loadImage(View parentView, int resIdImage, String imageUrl) {
		if (parentView != null && resIdImage != 0 && !TextUtils.isEmpty(imageUrl)) {
			ImageView imageView = (ImageView) parentView.findViewById(resIdImage);
			if (imageView != null && this.drawablePullover != null) {
				StyleHelper.loadBackgroundImage(imageView, null, imageUrl, 0, this.drawablePullover, this.styleDrawableObserver, null);
			}
		}
	}
	
	/**
	 * Text is parsed with Html.fromHtml so markup from the data is rendered; empty text leaves the
	 * view's existing text.
	 */
	private static void setHtmlText(View parentView, int resIdText, String text) {
		if (parentView != null && resIdText != 0 && !TextUtils.isEmpty(text)) {
			TextView textView = (TextView) parentView.findViewById(resIdText);
			if (textView != null) {
				textView.setText(Html.fromHtml(text));
			}
		}
	}
}
