/*
 * Builds the topic list for a form and supports paged loading. onPrepareData either builds or
 * extends listLayout from a FormEntity according to updateMode, or builds one row from a single
 * StyleForm23. When the server reports more records than were delivered, a StylePagination is
 * created once. onBindData later hands it to the view-more or layout-more listener. onBindData
 * then resets updateMode and appendPosition, so the next prepare defaults to a full rebuild.
 * updateCounts finds a row by its id tag and rewrites its positive counts.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.CenteredImageSpan;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

public class StyleTopicFormView extends FormView {

	private LinearLayout listLayout;
	/**
	 * Paging state created only once, when more records exist than were sent. clearHolders nulls
	 * it so a later prepare can create it again.
	 */
	private StylePagination pageState;

	public StyleTopicFormView(Context context) {
		super(context);
	}

	public StyleTopicFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.TOPIC;
	}

	@Override
	public final void clearHolders() {
		super.clearHolders();
		pageState = null;
	}

	@Override
	public final View getSubView(int x, int y) {
		return null;
	}

	@Override
	public final <E> void onPrepareData(E entity, Bundle data) {
		super.onPrepareData(entity, data);
		View contentView = null;
		if (entity != null) {
			if (entity instanceof FormEntity) {
				FormEntity formEntity = (FormEntity) entity;
				// NONE means a full rebuild. APPEND and REMOVE keep the current layout and change
				// it in place.
				if (updateMode == UpdateMode.NONE) {
					listLayout = null;
				}
				if (listLayout == null) {
					listLayout = new LinearLayout(getContext());
					listLayout.setOrientation(LinearLayout.VERTICAL);
				}
				if (formEntity != null && formEntity.style == FormStyle.TOPIC
						&& formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {				
					int size = formEntity.dataItemList.size();
					// Example: recordCount 50 with 10 items gives pageIndex 1, pageSize 10 and
					// recordNum 50. tabIndex comes from item_list_index, defaulting to 0.
					if (formEntity.recordCount > size && pageState == null) {
						int itemListIndex = data.getInt("item_list_index", 0);
						pageState = new StylePagination();
						pageState.tabIndex = itemListIndex;
						pageState.pageIndex = 1;
						pageState.pageSize = size;
						pageState.recordNum = formEntity.recordCount;
						pageState.listButtonAction = formEntity.listButtonAction;
						pageState.formView = this;
					}
					if (updateMode == UpdateMode.REMOVE) {
						removeExtraChildren(listLayout);
					}else {
						FormEntity.StyleForm23 form;
						// Rows start at the index given by getAppendedCount for this layout, so
						// items already shown are not added a second time.
						int arrayIndex = getAppendedCount(listLayout);
						// Before new rows are appended, the row just above the first new one is
						// passed to setChildViewDriver for its line_view.
						if (updateMode == UpdateMode.APPEND
								&& formEntity.dataItemList.size() > arrayIndex) {
							setChildViewDriver(listLayout, arrayIndex - 1, R.id.line_view, 0);
						}
						for (int i = arrayIndex; i < size; i++) {
							FormEntity.StyleForm styleForm = formEntity.dataItemList.get(i);
							// Null entries and entries that are not StyleForm23 are skipped
							// without adding a row.
							if (styleForm == null || !(styleForm instanceof FormEntity.StyleForm23)) {
								continue;
							}
							form = (FormEntity.StyleForm23) styleForm;
							LinearLayout layout = listLayout;
							View topicView = createTopicView(form, isLastIndex(i, size));
							if (layout != null && topicView != null) {
								// Each row has a fixed height of 110dp converted to pixels.
								layout.addView(topicView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(110.0f)));
							}
						}
					}
				}
				contentView = listLayout;
			}else if (entity instanceof FormEntity.StyleForm) {
				// Both default to 0 when no bundle is given, and that pair is what isLastIndex
				// receives.
				int arrayIndex = 0, arraySize = 0;
				if (data != null) {
					arrayIndex = data.getInt("data_index");
					arraySize = data.getInt("data_size");
				}

				FormEntity.StyleForm styleForm = (FormEntity.StyleForm) entity;
				if (styleForm != null && styleForm instanceof FormEntity.StyleForm23) {
					FormEntity.StyleForm23 form = (FormEntity.StyleForm23) styleForm;
					contentView = createTopicView(form, isLastIndex(arrayIndex, arraySize));
				}
			}
		}
		attachContent(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final <E> void onBindData(E entity, Bundle data) {
		// When the tab differs or an update is in progress, no listener is given paging. Otherwise
		// hasNext selects viewMoreListener, else layoutMoreListener. "More" is enabled only when
		// pageState exists.
		if (tabIndex != curTabIndex || updateMode != UpdateMode.NONE) {
			
		}else if (hasNext) {
			if (viewMoreListener != null) {
				viewMoreListener.setPagination(pageState);
				viewMoreListener.setMoreEnabled(pageState != null);
			}
		}else if (layoutMoreListener != null) {
			layoutMoreListener.setPagination(pageState);
			layoutMoreListener.setMoreEnabled(pageState != null);
		}

		// Cleared after each bind so the next prepare rebuilds unless a mode is set again.
		updateMode = UpdateMode.NONE;
		appendPosition = EdgeType.END;
	}

	@Override
	public final void onReset() {
		super.onReset();
	}

	/**
	 * Inflates style_topic_item, loads the background image when available, and fills the title
	 * and three count strings. The row is tagged with form.id and its click is bound through
	 * bindClickListener with the TOPIC style. Callers pass the isLastIndex result as the flag, and
	 * when it is true the row's line_view divider is hidden.
	 */
	private View createTopicView(FormEntity.StyleForm23 form, boolean isFirst) {
		View topicView = null;
		if (form != null) {
			topicView = View.inflate(getContext(), R.layout.style_topic_item, null);
			String imgUrl = form.img;
			if (topicView != null && !TextUtils.isEmpty(imgUrl)) {
				ImageView imageView = (ImageView) topicView.findViewById(R.id.topic_bg_image);
				if (imageView != null && drawablePullover != null) {
					StyleHelper.loadImageView(imageView, imgUrl, drawablePullover, styleDrawableObserver);
				}
			}

			if (topicView != null && form != null) {
				TextView titleView = (TextView) topicView.findViewById(R.id.topic_title);
				if (titleView != null && !TextUtils.isEmpty(form.title)) {
					// The 14-character placeholder "topic_hot_icon" is fully covered by the image
					// span, so the hot icon replaces that text after two non-breaking spaces. The
					// icon is 16.5 by 20.5 dp, and this title gets 10dp bottom padding instead of
					// 15dp.
					if (form.isNTop) {
						SpannableStringBuilder sBuilder = new SpannableStringBuilder();
						sBuilder.append(Html.fromHtml(form.title));
						sBuilder.append(Html.fromHtml("&nbsp;&nbsp;"));
						SpannableString span = new SpannableString("topic_hot_icon");
						Drawable hotDrawable = getResources().getDrawable(R.drawable.topic_hot_icon);
						hotDrawable.setBounds(0, 0, ViewUtils.dipToPx(16.5f), ViewUtils.dipToPx(20.5f));
						span.setSpan(new CenteredImageSpan(hotDrawable), 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						sBuilder.append(span);
						titleView.setText(sBuilder);
						titleView.setPadding(0, 0, 0, ViewUtils.dipToPx(10.0f));
					}else {
						titleView.setText(Html.fromHtml(form.title));
						titleView.setPadding(0, 0, 0, ViewUtils.dipToPx(15.0f));
					}
				}
			}

			setTextIfPresent(topicView, R.id.book_num_textView, getContext().getString(R.string.topic_book_num, form.bookNums));
			setTextIfPresent(topicView, R.id.collection_num_textView, getContext().getString(R.string.topic_collection_num, form.collectionNums));
			setTextIfPresent(topicView, R.id.talk_num_textView, getContext().getString(R.string.topic_talk_num, form.popularTalkNums));

			if (topicView != null && isFirst) {
				topicView.findViewById(R.id.line_view).setVisibility(View.GONE);
			}
			topicView.setTag(form.id);
			bindClickListener(topicView, FormStyle.TOPIC, form);
		}
		return topicView;
	}

	/**
	 * Plain variant: same skip rules, no bold option.
	 */
	private static void setTextIfPresent(View parent, int id, String text) {
		if (parent == null || id == 0 || TextUtils.isEmpty(text)) {
			return;
		}
		TextView textView = (TextView) parent.findViewById(id);
		if (textView == null) {
			return;
		}
		textView.setText(text);
	}

	/**
	 * Same lookup as in the detail view, but with no collection state. Only positive counts
	 * replace the shown text.
	 */
	public final void updateCounts(String id, int bookNums, int collectionNums, int talkNums) {
		if (TextUtils.isEmpty(id) || listLayout == null) {
			return;
		}

		View subView = null;
		int count = listLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = listLayout.getChildAt(i);
			if (view != null && view.getTag() != null && id.equals(view.getTag())) {
				subView = view;
				break;
			}
		}

		View view = subView;
		if (view == null) {
			return;
		}
		if (bookNums > 0) {
			setTextIfPresent(view, R.id.book_num_textView, getContext().getString(R.string.topic_book_num, bookNums));
		}
		if (collectionNums > 0) {
			setTextIfPresent(view, R.id.collection_num_textView, getContext().getString(R.string.topic_collection_num, collectionNums));
		}
		if (talkNums > 0) {
			setTextIfPresent(view, R.id.talk_num_textView, getContext().getString(R.string.topic_talk_num, talkNums));
		}
		view.invalidate();
	}
}
