/*
 * Builds the reading-history form as a vertical list of book rows, each showing cover, title,
 * chapter and last-read time, or an icon-and-caption panel when the list is empty. onPrepareData
 * takes either a whole FormEntity, whose rows it builds or extends in the shared container
 * according to updateMode, or a single StyleForm26, from which it builds one row. On the first
 * page whose recordCount exceeds its item count it creates a StylePagination; onBindData hands
 * that to a load-more listener and then resets updateMode to NONE and appendPosition to END.
 * onRecommendSelected finds an open MyRecommendActivity, passes it the chosen key and value and
 * finishes the host activity.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.AppActivityManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.MyRecommendActivity;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

/*
 * 历史阅读
 */
public class StyleHistoryReadFormView extends FormView {
	
	/**
	 * Shared row list that survives between onPrepareData calls, so APPEND and REMOVE updates work
	 * on the rows already built; a NONE update discards it.
	 */
	private LinearLayout container = null;
	
	public StyleHistoryReadFormView(Context context) {
		super(context);
	}

	public StyleHistoryReadFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.HISTORY_READ;
	}

	/**
	 * Created at most once per load, because onPrepareData only builds it while it is null.
	 */
	private StylePagination pageState;/**<分页状态>*/

	/**
	 * 清空缓存持有对象
	 */
	@Override
	public final void clearHolders() {
		super.clearHolders();
		
		// Clearing this lets the next onPrepareData build a fresh pagination state for new data.
		pageState = null;
	}

	@Override
	public final <E> void onPrepareData(E formEntity, Bundle bundle) {
		super.onPrepareData(formEntity, bundle);
		View buildView = null;
		if(formEntity != null) {
			if(formEntity instanceof FormEntity) {
				final FormEntity inputEntity = (FormEntity) formEntity;
				
				// NONE means a full rebuild, so dropping the old container keeps earlier rows from
				// staying on screen.
				if(this.updateMode == UpdateMode.NONE) {
					/**<清理container为null，开始新的创建>*/
					this.container = null;
				}
				if(this.container == null) {
					this.container = new LinearLayout(getContext());
					this.container.setOrientation(LinearLayout.VERTICAL);
				}
				
				if(inputEntity != null && inputEntity.style == FormStyle.HISTORY_READ
						&& inputEntity.dataItemList != null && !inputEntity.dataItemList.isEmpty()) {
					final int size = inputEntity.dataItemList.size();
					// Paging is needed only when the server reports more records than this page
					// holds: recordCount 45 with 15 items gives pageIndex 1, pageSize 15,
					// recordNum 45.
					if(inputEntity.recordCount > size && pageState == null) {
						int itemListIndex = bundle.getInt("item_list_index", 0);
						pageState = new StylePagination();
						
						pageState.tabIndex = itemListIndex;
						pageState.pageIndex = 1;
						pageState.pageSize = size;
						pageState.recordNum = inputEntity.recordCount;
						pageState.listButtonAction = inputEntity.listButtonAction;
						pageState.formView = this;
					}
					// REMOVE adds no rows; it only trims the existing container through
					// removeExtraChildren.
					if(this.updateMode == UpdateMode.REMOVE) {
						removeExtraChildren(this.container);
					} else {
						// Counts rows already present so the loop adds only new ones: 10 existing
						// rows and 20 items builds rows 10 to 19.
						int appendedCount = getAppendedCount(this.container);
						if(this.updateMode == UpdateMode.APPEND) {
							if(inputEntity.dataItemList.size() > appendedCount) {
								// The row at appendedCount - 1 was built as the last row, with its
								// divider hidden, so its divider is updated before rows are added
								// below it.
								setChildViewDriver(this.container, appendedCount - 1, R.id.cell_book_divier_view, 0);
							}
						}
						for(; appendedCount < size; appendedCount++) {
							final FormEntity.StyleForm innerEntity = inputEntity.dataItemList.get(appendedCount);
							if(innerEntity != null && innerEntity instanceof FormEntity.StyleForm26) {
								final FormEntity.StyleForm26 itemEntity = (FormEntity.StyleForm26) innerEntity;
								// Every row is 110dp high, and isLastIndex hides the divider under
								// the final one; entries that are not StyleForm26 are skipped.
								this.container.addView(createHistoryItem(itemEntity, isLastIndex(appendedCount, size)),
										new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(110)));
							}
						}
					}
				} else {
					/**<无历史阅读记录时的空白提示>*/
					String caption = inputEntity.caption;
					// Empty state: a centered icon and a 20sp caption line, with 20dp padding
					// above and below and 20dp between them.
					if(this.container != null) {
						int padding = ViewUtils.dipToPx(20);
						LinearLayout emptyLayout = new LinearLayout(getContext());
						emptyLayout.setOrientation(LinearLayout.VERTICAL);
						emptyLayout.setBackgroundResource(R.color.style_form_background);
						emptyLayout.setPadding(0, padding, 0, padding);
						ImageView emptyIcon = new ImageView(getContext());
						emptyIcon.setImageResource(R.drawable.history_read_empty);
						LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						iconParams.gravity = Gravity.CENTER;
						emptyLayout.addView(emptyIcon, iconParams);
						TextView emptyText = new TextView(getContext());
						// The form's caption is formatted into the history_read_empty string.
						emptyText.setText(getResources().getString(R.string.history_read_empty, caption));
						emptyText.setTextColor(getResources().getColorStateList(R.color.history_read_empty_text));
						emptyText.setTextSize(20.0f);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						textParams.gravity = Gravity.CENTER;
						textParams.topMargin = padding;
						emptyLayout.addView(emptyText, textParams);
						this.container.addView(emptyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}
				buildView = this.container;
			} else if(formEntity instanceof FormEntity.StyleForm) {
				final FormEntity.StyleForm inputEntity = (FormEntity.StyleForm) formEntity;
				int dataIndex = 0, dataSize = 0;
				if (bundle != null) {
					dataIndex = bundle.getInt("data_index");
					dataSize = bundle.getInt("data_size");
				}
				if(inputEntity != null && inputEntity instanceof FormEntity.StyleForm26) {
					final FormEntity.StyleForm26 itemEntity = (FormEntity.StyleForm26) inputEntity;
					buildView = createHistoryItem(itemEntity, isLastIndex(dataIndex, dataSize));
				}
			}
		}
	    // buildView stays null when the entity is null or matches neither type.
	    attachContent(buildView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 历史阅读项创建
	 */
	private View createHistoryItem(FormEntity.StyleForm26 itemEntity, boolean isLastItem) {
		// Inflates history_read_cell, loads the cover through the shared drawablePullover and
		// styleDrawableObserver, and hides the divider for the last row; returns null for a null
		// item.
		View buildView = null;
		if (itemEntity != null) {
			buildView = View.inflate(getContext(), R.layout.history_read_cell, null);
			StyleBookCoverView bookCover = (StyleBookCoverView) buildView.findViewById(R.id.cell_book_cover_frame);
			bookCover.setDrawablePullover(drawablePullover);
			bookCover.setDrawableObserver(styleDrawableObserver);
			bookCover.setImageUrl(itemEntity.img);
			TextView bookName = (TextView) buildView.findViewById(R.id.cell_book_title_label);
			bookName.setText(itemEntity.title);
			TextView chapterName = (TextView) buildView.findViewById(R.id.cell_book_chapter_label);
			chapterName.setText(itemEntity.chapterName);
			TextView readingProgress = (TextView) buildView.findViewById(R.id.cell_book_last_read_time_label);
			readingProgress.setText(itemEntity.lastReadTime);
			buildView.findViewById(R.id.cell_book_divier_view).setVisibility(isLastItem ? View.GONE : View.VISIBLE);
			buildView.setOnClickListener(new TopicRecommendClickListener(this, itemEntity));
		}
		return buildView;
	}

	/**
	 * Pagination is handed over only for the current tab after a full load; hasNext picks
	 * viewMoreListener over layoutMoreListener, and load-more is shown only when pageState exists.
	 */
	@Override
	public final <E> void onBindData(E formEntity, Bundle bundle) {
		/**<当前tab内容更新后，通知分页状态>*/
		if(this.tabIndex == this.curTabIndex && this.updateMode == UpdateMode.NONE) {
			if(hasNext) {
				if(viewMoreListener != null) {
					viewMoreListener.setPagination(pageState);
					viewMoreListener.showLoadMore(pageState != null);
				}
			} else {
				if(layoutMoreListener != null) {
					layoutMoreListener.setPagination(pageState);
					layoutMoreListener.showLoadMore(pageState != null);
				}
			}
		}
		// Resetting here makes the next onPrepareData a full rebuild unless updateMode is set
		// again first.
		this.updateMode = UpdateMode.NONE;
		this.appendPosition = EdgeType.END;
	}

	@Override
	public final void onReset() {
		super.onReset();
	}

	/**
	 * This form exposes no sub views for any tab or child index.
	 */
	@Override
	public final View getSubView(int tabIndex, int childIndex) {
		return null;
	}

	/**
	 * 把选中的阅读记录交给推荐页，并关闭当前页面
	 */
	static void onRecommendSelected(StyleHistoryReadFormView view, String recommendKey, String recommendValue) {
		// Needs both key and value to be non-empty; if no MyRecommendActivity is found, nothing is
		// set and the host stays open.
		if (!TextUtils.isEmpty(recommendKey) && !TextUtils.isEmpty(recommendValue)) {
			BaseActivity activity = AppActivityManager.getInstance().findActivity(new MyRecommendActivityFilter(view));
			if (activity != null && activity instanceof MyRecommendActivity) {
				((MyRecommendActivity) activity).setSelectedBook(recommendKey, recommendValue);
				view.getHostActivity().finish();
			}
		}
	}
}
