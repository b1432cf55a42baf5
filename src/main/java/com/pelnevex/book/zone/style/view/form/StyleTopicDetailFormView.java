/*
 * Builds topic-detail rows from server form data and later refreshes each row's counts and
 * collection button by the row's id. onPrepareData takes either a whole FormEntity or a single
 * StyleForm24. For a FormEntity it builds a fresh vertical listLayout with one inflated row per
 * StyleForm24 entry. For a single StyleForm24 it builds just that one row. Either result is handed
 * to attachContent. Rows are tagged with form.id, and updateCounts uses that tag to find a row
 * again, so it only sees rows from the most recent FormEntity build.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

public class StyleTopicDetailFormView extends FormView {

	/**
	 * Vertical container rebuilt on each FormEntity prepare. updateCounts searches its children by
	 * tag.
	 */
	private LinearLayout listLayout;
	/**
	 * Navigation title view looked up from the host activity on each prepare. It keeps its last
	 * value when there is no host activity.
	 */
	TextView titleView;
	
	public StyleTopicDetailFormView(Context context) {
		super(context);
	}

	public StyleTopicDetailFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.TOPIC_DETAIL;
	}

	@Override
	public final View getSubView(int x, int y) {
		return null;
	}

	@Override
	public final <E> void onPrepareData(E entity, Bundle data) {
		super.onPrepareData(entity, data);
		
		Activity activity = getHostActivity();
		if (activity != null) {
			titleView = (TextView) activity.findViewById(R.id.nav_title);
		}
		
		View contentView = null;
		if (entity != null) {
			if (entity instanceof FormEntity) {
				FormEntity formEntity = (FormEntity) entity;
				// Because entireUpdate is set true, listLayout is dropped on every call, so rows
				// from an earlier prepare are never kept.
				boolean entireUpdate = true;
				if (entireUpdate) {
					listLayout = null;
				}

				if (listLayout == null) {
					listLayout = new LinearLayout(getContext());
					listLayout.setOrientation(LinearLayout.VERTICAL);
				}

				// Rows are added only for a non-empty TOPIC_DETAIL list. Otherwise an empty layout
				// is still attached as the content.
				if (formEntity != null && formEntity.style == FormStyle.TOPIC_DETAIL
						&& formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
					int size = formEntity.dataItemList.size();
					FormEntity.StyleForm24 form;
					for (int i = 0; i < size; i++) {
						FormEntity.StyleForm styleForm = formEntity.dataItemList.get(i);
						// Null entries and entries that are not StyleForm24 are skipped, so the
						// layout can hold fewer rows than size.
						if (styleForm == null || !(styleForm instanceof FormEntity.StyleForm24)) {
							continue;
						}
						form = (FormEntity.StyleForm24) styleForm;
						LinearLayout layout = listLayout;
						View topicView = createTopicDetailView(form);
						if (layout != null && topicView != null) {
							layout.addView(topicView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						}
					}
				}
				contentView = listLayout;
			}else if (entity instanceof FormEntity.StyleForm) {
				data.getInt("data_index");
				data.getInt("data_size");

				FormEntity.StyleForm styleForm = (FormEntity.StyleForm) entity;
				if (styleForm instanceof FormEntity.StyleForm24) {
					contentView = createTopicDetailView((FormEntity.StyleForm24) styleForm);
				}
			}
		}
		attachContent(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final <E> void onBindData(E entity, Bundle data) {

	}

	/**
	 * Inflates style_topic_detail_item and tags it with form.id for later lookup. The background
	 * image loads only when img is non-empty and drawablePullover exists. The title is drawn bold;
	 * the brief and three count strings are plain. Returns null when form is null.
	 */
	private View createTopicDetailView(FormEntity.StyleForm24 form) {
		View topicView = null;
		if (form != null) {
			topicView = View.inflate(getContext(), R.layout.style_topic_detail_item, null);
			topicView.setTag(form.id);
			String href = form.href;
			// the topic link is handled shortly after the view is built
			new DetailLinkHandler(this, href).sendEmptyMessageDelayed(0, 50L);

			String imgUrl = form.img;
			if (topicView != null && !TextUtils.isEmpty(imgUrl)) {
				ImageView imageView = (ImageView) topicView.findViewById(R.id.topic_bg_image);
				if (imageView != null && drawablePullover != null) {
					StyleHelper.loadImageView(imageView, imgUrl, drawablePullover, styleDrawableObserver);
				}
			}

			setTextIfPresent(topicView, R.id.topic_title, form.title, true);
			setTextIfPresent(topicView, R.id.topic_brief, form.content, false);

			setTextIfPresent(topicView, R.id.book_num_textView, getContext().getString(R.string.topic_book_num, form.bookNums), false);
			setTextIfPresent(topicView, R.id.collection_num_textView, getContext().getString(R.string.topic_collection_num, form.collectionNums), false);
			setTextIfPresent(topicView, R.id.talk_num_textView, getContext().getString(R.string.topic_talk_num, form.popularTalkNums), false);
			bindCollectionButton(topicView, form.hasCollection, form.collectionAction);
		}
		return topicView;
	}

	/**
	 * Leaves the layout's existing text untouched when text is empty, id is zero or the view is
	 * missing. Bold is applied through the paint's fake-bold flag, not a typeface.
	 */
	private static void setTextIfPresent(View parent, int id, String text, boolean bold) {
		if (parent == null || id == 0 || TextUtils.isEmpty(text)) {
			return;
		}
		TextView textView = (TextView) parent.findViewById(id);
		if (textView == null) {
			return;
		}
		textView.setText(text);
		if (bold) {
			textView.getPaint().setFakeBoldText(true);
		}
	}

	/**
	 * A collected topic shows the collected label and is disabled; otherwise the collection label
	 * is enabled. The click listener is set only for a non-empty action, so a null action keeps
	 * whatever listener was bound before.
	 */
	private void bindCollectionButton(View parent, boolean hasCollection, String action) {
		if(parent == null) {
			return;
		}
		TextView collectionButton = (TextView) parent.findViewById(R.id.collection_button);
		if (collectionButton != null) {
			if (hasCollection) {
				collectionButton.setText(getContext().getString(R.string.collected));
				collectionButton.setEnabled(false);
			}else {
				collectionButton.setText(getContext().getString(R.string.collection));
				collectionButton.setEnabled(true);
			}
			if (!TextUtils.isEmpty(action)) {
				collectionButton.setOnClickListener(new ActionClickListener(this, action));
			}
		}
	}

	/**
	 * Matches the first row whose tag equals id and rewrites only positive values. For example,
	 * updateCounts("42", 0, 5, 0, 1) changes just the collection count and switches the button to
	 * collected, while the earlier listener stays.
	 */
	public final void updateCounts(String id, int bookNums, int collectionNums, int talkNums, int hasCollection) {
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
			setTextIfPresent(view, R.id.book_num_textView, getContext().getString(R.string.topic_book_num, bookNums), false);
		}
		if (collectionNums > 0) {
			setTextIfPresent(view, R.id.collection_num_textView, getContext().getString(R.string.topic_collection_num, collectionNums), false);
		}
		if (talkNums > 0) {
			setTextIfPresent(view, R.id.talk_num_textView, getContext().getString(R.string.topic_talk_num, talkNums), false);
		}
		if (hasCollection > 0) {
			bindCollectionButton(view, hasCollection != 0, null);
		}
		view.invalidate();
	}
}
