/*
 * Builds and maintains a vertical list of comment rows, optionally topped by a caption header with
 * a tab button, and attaches it as this form's content. When onPrepareData gets a whole
 * FormEntity, it builds the container and reads updateMode: NONE rebuilds the list, APPEND adds
 * only rows not yet shown, and REMOVE trims rows. When it gets a single StyleForm27, it builds
 * just that one row. onBindData then hands the pagination state to the more-listeners and resets
 * updateMode to NONE, so every prepare must be followed by a bind. Each row is tagged with its
 * comment id, and updateFlowerCount and updateComment use that tag to find the row later and
 * change its counts and replies, or to insert new comments at the top. Those update methods read
 * the state that onPrepareData stores (container, header, formAction, formId, hasItems), so they
 * only change anything after a prepare.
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
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.common.view.DrawableSpan;
import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm27;
import com.pelnevex.netprotocol.FormEntity.StyleForm27.CommentInfo;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

import java.util.ArrayList;

public class StyleTopicCommentFormView extends FormView {
	
	/**
	 * Holds the header (for book comments) followed by every comment row, or the empty
	 * placeholder. It is recreated on a NONE prepare and reused on APPEND or REMOVE, so those
	 * modes act on rows already on screen.
	 */
	private LinearLayout commentContainer = null;
	
	/**
	 * Inflated header already wrapped with side bars. It is kept between prepares so it is reused
	 * instead of inflated again; isTabHeaderAttached checks whether it is actually a child of the
	 * container.
	 */
	private View tabHeader = null;
	/**
	 * Created only when the server reports more records than were delivered, and only if absent,
	 * so later appends keep the first page's values; clearHolders drops it.
	 */
	private StylePagination pageState = null;
	
	/**
	 * Read from the header bundle key "FrameCommentType" with default -1; isBookComment needs it
	 * to equal 1.
	 */
	private int commentType;
	/**
	 * Set to true when formAction is one of three form kinds and not cleared by any shown code. It
	 * picks which divider setChildViewDriver receives and adds a bottom margin to the side bars.
	 */
	private boolean isBookForm = false;
	private String formAction = "";
	private String formId = "";
	/**
	 * True when the container shows real comment rows and false when it shows the empty
	 * placeholder; updateComment uses it to drop the placeholder before the first inserted
	 * comment.
	 */
	private boolean hasItems = false;
	
	/**
	 * Passed as the callback for the name-area and reply clicks of rows that show action buttons.
	 */
	private ReaduserdoNdCallback actionListener = new CommentCountCallback(this);
	
	/**
	 * Decimal text of the layout's integer argument "data_old_panda_restype", or "0" when there is
	 * no layout, refreshed on every prepare.
	 */
	String oldPandaResType;
	
	public StyleTopicCommentFormView(Context context) {
		super(context);
	}
	
	public StyleTopicCommentFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.TOPIC_COMMENT;
	}
	
	@Override
	public final void clearHolders() {
		super.clearHolders();
		// Forgetting the pagination lets the next prepare with extra records build a fresh one.
		pageState = null;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final <E> void onPrepareData(E item, Bundle header) {
		super.onPrepareData(item, header);

		View view = null;
		// A null item leaves view null, and null is what gets passed to attachContent at the end.
		if (item == null) {
		} else if (item instanceof FormEntity) {
			FormEntity entity = (FormEntity) item;
			
			if (header != null) {
				commentType = header.getInt("FrameCommentType", -1);
			}
			
			// A full rebuild throws away the old container so no rows from the previous data
			// remain.
			if (updateMode == UpdateMode.NONE) {
				commentContainer = null;
			}
			if (commentContainer == null) {
				commentContainer = new LinearLayout(getContext());
				commentContainer.setOrientation(LinearLayout.VERTICAL);
			}
			
			if (entity != null) {
				formAction = entity.formAction;
				formId = entity.formId;
			}
			// Only book comments (commentType 1 with formAction "form_book") get the caption
			// header.
			if (isBookComment()) {
				/**
				 * 标题视图
				 */
				View headerViews = tabHeader;
				// A header from an earlier prepare is reused; only its texts and click binding are
				// refreshed below.
				if (headerViews == null) {
					LayoutInflater viewInflater = LayoutInflater.from(getContext());
					headerViews = viewInflater.inflate(R.layout.comment_head_layout_item, null);
					
					headerViews = wrapWithSideBar(headerViews);
				}
				
				TextView captionView = (TextView) headerViews.findViewById(R.id.titlebar_caption);
				captionView.setText(entity.caption);
				
				// An empty subcaption leaves that view in whatever state the layout or an earlier
				// prepare left it.
				if (!TextUtils.isEmpty(entity.subCaption)) {
					TextView subCaptionView = (TextView) headerViews.findViewById(R.id.titlebar_subcaption);
					subCaptionView.setText(entity.subCaption);
					subCaptionView.setVisibility(VISIBLE);
				}
				
				TextView tabButtonView = (TextView) headerViews.findViewById(R.id.titlebar_tab_button);
				// Without a tab button caption the button is hidden, and no listener is bound.
				if (!TextUtils.isEmpty(entity.tabButtonCaption)) {
					tabButtonView.setText(entity.tabButtonCaption);
					tabButtonView.setOnClickListener(new TabButtonClickListener(this, entity));
				} else {
					tabButtonView.setVisibility(GONE);
				}
				
				tabHeader = headerViews;
				// On APPEND or REMOVE the header is already in the reused container, so it is
				// added only on a full rebuild.
				if (updateMode == UpdateMode.NONE) {
					appendView(commentContainer, tabHeader);
				}
			}
			oldPandaResType = new StringBuilder().append(countResType("data_old_panda_restype")).toString();
			
			/**
			 * 评论
			 */
			if (entity != null && entity.style == FormStyle.TOPIC_COMMENT && entity.dataItemList != null && !entity.dataItemList.isEmpty()) {
				hasItems = true;
				
				int childCount = entity.dataItemList.size();
				if (!TextUtils.isEmpty(entity.formAction)
						&& (entity.formAction.equals("form_book") || entity.formAction
								.equals("form_topic_editor") || entity.formAction.equals("form_topic_user"))) {
					isBookForm = true;
				}

				// 显示更多
				if (entity.recordCount > childCount) {
					if (pageState == null) {
						int tabIndex = header != null ? header.getInt("item_list_index", 0) : 0;
						pageState = new StylePagination();
						pageState.tabIndex = tabIndex;
						pageState.pageIndex = 1;
						pageState.pageSize = childCount;
						pageState.recordNum = entity.recordCount;
					
						pageState.listButtonAction = entity.listButtonAction;
						pageState.formView = this;
					}
				}
				
				// REMOVE only trims surplus children through the inherited helper and builds no
				// rows.
				if (updateMode == UpdateMode.REMOVE) {
					removeExtraChildren(commentContainer);
				} else {
					// The number of children already appended is used as the first data index
					// still to build.
					int index = getAppendedCount(commentContainer);
					if (updateMode == UpdateMode.APPEND) {
						// When new items arrive, the row just before them is passed to
						// setChildViewDriver with the divider id chosen by isBookForm and 0,
						// because it is no longer the last row.
						if (entity.dataItemList.size() > index) {
							int rid = isBookForm ? R.id.comment_last_item_divider : R.id.comment_item_divider;
							setChildViewDriver(commentContainer, index - 1, rid, 0);
						}
						// The header takes a child slot, so the index goes down by one to map
						// children to data. Example: header plus 10 rows gives 11, then index 10,
						// so items from 10 on are appended.
						if (isTabHeaderAttached()) {
							index--;	// tab-header
						}
					}

					// 只追加尚未添加的评论
					for (; index < childCount; ++index) {
						FormEntity.StyleForm data = entity.dataItemList.get(index);
						if (data != null && data instanceof FormEntity.StyleForm27) {
							boolean lastitem = isLastIndex(index, childCount);
							View commentItem = buildCommentItem((FormEntity.StyleForm27) data, lastitem);
							appendView(commentContainer, commentItem);
						}
					}
				}
			} else {
				hasItems = false;
				
				/**
				 * 评论列表为空时的占位视图
				 */
				LinearLayout emptyLayout = commentContainer;
				// The container was created above, so the placeholder is always added here: a
				// horizontal row with a small avatar and the editor label, wrapped with side bars.
				if (emptyLayout != null) {
					LinearLayout emptyLayout2 = new LinearLayout(getContext());
					emptyLayout2.setOrientation(LinearLayout.HORIZONTAL);
					emptyLayout2.setBackgroundResource(R.color.panda_comment_item_bg);
					emptyLayout2.setGravity(Gravity.CENTER_VERTICAL);
					// Padding of 13, 11, 10 and 11.5 dp (left, top, right, bottom), converted to
					// pixels.
					emptyLayout2.setPadding(ViewUtils.dipToPx(13), ViewUtils.dipToPx(11), ViewUtils.dipToPx(10), ViewUtils.dipToPx(11.5f));
				
					// avatar
					StyleAvatarView avatarView = new StyleAvatarView(getContext());
					avatarView.setAvatarStyle(AvatarSize.SMALL);
					LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(44), ViewUtils.dipToPx(44));
					avatarParams.rightMargin = ViewUtils.dipToPx(15);
					emptyLayout2.addView(avatarView, avatarParams);
					
					TextView editView = new TextView(getContext());
					editView.setText(getResources().getString(R.string.essay_tab_editor));
					editView.setTextColor(getResources().getColor(R.color.essay_tab_item_selected));
					editView.setTextSize(15);
					LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					editParams.gravity = Gravity.CENTER;
					emptyLayout2.addView(editView, editParams);
					
					// side edges
					LinearLayout wrappedLayout = wrapWithSideBar(emptyLayout2);
					if (wrappedLayout != null) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						commentContainer.addView(wrappedLayout, params);
					}
				}
			}
			
			view = commentContainer;
		} else if (item instanceof FormEntity.StyleForm) {
			// Single-row path: the position comes from "data_index" and "data_size" in the header,
			// both 0 without a header, and decides whether the row is treated as last.
			FormEntity.StyleForm data = (FormEntity.StyleForm) item;
			
			int index = 0, total = 0;
			if (header != null) {
				index = header.getInt("data_index");
				total = header.getInt("data_size");
			}
			oldPandaResType = new StringBuilder().append(countResType("data_old_panda_restype")).toString();
			
			if (data != null && data instanceof FormEntity.StyleForm27) {
				boolean lastitem = isLastIndex(index, total);
				view = buildCommentItem((FormEntity.StyleForm27) data, lastitem);
			}
		}
		
		// Content fills the width and wraps its height; it is a single row or the whole container,
		// depending on the branch.
		attachContent(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final <E> void onBindData(E item, Bundle header) {
		// Pagination is pushed only for the current tab after a full rebuild; hasNext picks the
		// view-more listener, otherwise the layout-more listener gets it. More is enabled only
		// when a pagination exists.
		if (tabIndex == curTabIndex 
				&& updateMode == UpdateMode.NONE) {
			// 更新列表对应的分页信息或显示更多ViewMore
			if (hasNext) {
				if (viewMoreListener != null) {
					viewMoreListener.setPagination(pageState);
					viewMoreListener.setMoreEnabled(pageState != null);
				}
			} else if (layoutMoreListener != null) {
				layoutMoreListener.setPagination(pageState);
				layoutMoreListener.setMoreEnabled(pageState != null);
			}
		}
		
		// Resetting here makes the next prepare a full rebuild unless a caller sets another mode
		// first.
		updateMode = UpdateMode.NONE;
		appendPosition = EdgeType.END;
	}
	
	@Override
	public final void onReset() {
		super.onReset();
	}
	
	/**
	 * Each child fills the container's width; a null container or view is ignored.
	 */
	private static void appendView(LinearLayout container, View view) {
		if (container != null && view != null) {
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			container.addView(view, llParams);
		}
	}
	
	@Override
	public final View getSubView(int tabIndex, int subIndex) {
		return null;
	}
	
	/**
	 * "评论"项目视图
	 * @param item
	 * @param lastItem
	 * @return
	 */
	private View buildCommentItem(FormEntity.StyleForm27 item, boolean lastItem) {
		// Returns null for a null item; otherwise the inflated row is wrapped with side bars and
		// tagged with the comment id.
		LinearLayout resultView = null;
		if (item != null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View itemView = inflater.inflate(R.layout.comment_content_layout_item, null);
			
			View nameLayout = itemView.findViewById(R.id.comment_user_name_layout);
			if (nameLayout != null) {
				// Rows with buttons send name taps as user actions with actionListener and get a
				// pressable background; other rows open the item href on a plain background.
				if (item.isShowButton) {
					bindUserClick(nameLayout, item.href, item.userName, actionListener);
					nameLayout.setBackgroundResource(R.drawable.select_panda_comment_item_bg);
				} else {
					bindHref(nameLayout, item.href);
					nameLayout.setBackgroundColor(getResources().getColor(R.color.panda_comment_item_bg));
				}
			}
			
			// 取值
			String portrait = item.userImgSrc;
			String avatarHref = item.userHref;
			
			// 用户头像
			if (itemView != null) {
				StyleAvatarView imageView = (StyleAvatarView) itemView.findViewById(R.id.comment_content_layout_item_headimage);
				if (imageView != null) {
					imageView.setAvatarStyle(AvatarSize.SMALL);
					imageView.setVisibility(VISIBLE);
					// The avatar loads only when a URL and a pullover exist. Otherwise, or when
					// there is no user link, the selector is cleared so no press state shows.
					if (!TextUtils.isEmpty(portrait) && drawablePullover != null) {
						imageView.setDrawablePullover(drawablePullover);
						imageView.setDrawableObserver(styleDrawableObserver);
						imageView.setAvatarUrl(portrait);

						if (!TextUtils.isEmpty(avatarHref)) {
							bindHref(imageView, avatarHref);
						} else {
							imageView.setAvatarSelector(null);
						}
					} else {
						imageView.setAvatarSelector(null);
					}
				}
			}
			
			// 用户名
			setTextField(itemView, R.id.comment_user_name, item.title, true, item.userHref);
			// 时间
			setTextField(itemView, R.id.comment_date, item.dateTime, false, null);
			// 回复
			View replyLayout = itemView.findViewById(R.id.comment_reply);
			if (replyLayout != null) {
				if (item.isShowButton) {
					replyLayout.setVisibility(VISIBLE);
					bindUserClick(replyLayout, item.href, item.userName, actionListener);
				} else {
					replyLayout.setVisibility(GONE);
				}
			}
			
			// 评论内容
			String text = item.content;
			int lineNum = item.maxRows;
			int starNum = item.starNums;
			String formId = item.id;
			String href = item.href;
			boolean showButton = item.isShowButton;
			
			// Content is shown when there is text or at least one star; the EllipsizeTextTask
			// builds the stars and text asynchronously, capped at maxRows lines.
			if (itemView != null && (!TextUtils.isEmpty(text) || starNum > 0)) {
				SmartTextView contentView = (SmartTextView) itemView.findViewById(R.id.comment_content);
				contentView.setHasMore(true);
				contentView.setOnLongClickListener(null);

				// Rows that show buttons do not open the href when the content is tapped.
				if (!showButton) {
					bindHref(contentView, href);
				}
				
				// 异步生成带星级的内容
				EllipsizeTextTask task = new EllipsizeTextTask(this, contentView,
						starNum, text, lineNum, formId, href, showButton);
				task.execute();
			}
			
			/**
			 * 书籍封面与书籍介绍
			 */
			View bookLayout = itemView.findViewById(R.id.comment_book_layout);
			
			// 如果书籍id不存在，则不显示该布局
			if (!TextUtils.isEmpty(item.bookId)) {
				if (bookLayout != null) {
					bookLayout.setVisibility(VISIBLE);
					bindHref(bookLayout, item.bookHref);
				
					portrait = item.bookImgSrc;
					if (bookLayout != null) {
						StyleBookCoverView coverView = (StyleBookCoverView) bookLayout
								.findViewById(R.id.rankint_list_view_headimage);
					
						if (!TextUtils.isEmpty(portrait) && coverView != null) {
							coverView.setDrawablePullover(drawablePullover);
							coverView.setDrawableObserver(styleDrawableObserver);
							coverView.setCoverStyle(CoverSize.CHATSYSRECOMMEND);
							coverView.setImageUrl(portrait, "top_book");
							coverView.setVisibility(VISIBLE);
						}
					}
				
					// 书籍名字
					String title = item.bookName;
					setTextField(bookLayout, R.id.essay_faty_firend_item_content, title, false, null);
				
					// 书籍分类
					String category = item.bookCategory;
					setTextField(bookLayout, R.id.essay_recommend_bookcategory, category, false, null);
				}	
			} else {
				if (bookLayout != null) {
					bookLayout.setVisibility(GONE);
				}
			}
			
			// 回复列表
			View commentLayout = itemView.findViewById(R.id.comment_three_item);
			bindChildComments(commentLayout, item);
			
			// 赞功能
			View likeLayout = itemView.findViewById(R.id.comment_like_layout);
			// Both the flower action and the comment action must be present; otherwise the whole
			// like and comment bar is hidden.
			if (TextUtils.isEmpty(item.flowerAction) || TextUtils.isEmpty(item.commentAction)) {
				if (likeLayout != null) {
					likeLayout.setVisibility(GONE);
				}
			} else {
				if (likeLayout != null) {
					likeLayout.setVisibility(VISIBLE);
					
					View likeButton = likeLayout.findViewById(R.id.like_button);
					TextView likeCount = (TextView) likeLayout.findViewById(R.id.like_count);
					TextView likeIcon = (TextView) likeLayout.findViewById(R.id.like_icon);
					
					View commentButton = likeLayout.findViewById(R.id.comment_button);
					TextView commentCount = (TextView)likeLayout.findViewById(R.id.comment_count);
					
					// 赞
					if (likeButton != null && likeCount != null && likeIcon != null) {
						likeCount.setText(new StringBuilder().append(item.flowerNums).toString());
						
						// An already-flowered item loses its click and shows the selected state.
						// Otherwise a tap sends the flower action with extra "0", and LikeCallback
						// receives the icon.
						if (item.hasFlower) {
							likeButton.setOnClickListener(null);
							likeCount.setSelected(true);
							likeIcon.setSelected(true);
						} else {
							bindUserClick(likeButton, item.flowerAction, "0", new LikeCallback(this, likeIcon));
							likeCount.setSelected(false);
							likeIcon.setSelected(false);
						}
					}
					
					//评论
					if (commentButton != null && commentCount != null) {
						// The action is kept on the button's tag so updateComment can bind it
						// again after a reply count changes.
						commentButton.setTag(item.commentAction);	// 更新评论数时重新绑定
						bindUserClick(commentButton, item.commentAction, null, null);
						commentCount.setText(new StringBuilder().append(item.commentNums).toString());
					}
					
				}
			}

			View bottomDivider = null;
			// Rows with buttons use the normal divider, hidden on the last row. Other rows use the
			// last-item divider, hidden only when the row is last and hasNext is set.
			if (item.isShowButton) {
				bottomDivider = itemView.findViewById(R.id.comment_item_divider);
				bottomDivider.setVisibility(lastItem ? GONE : VISIBLE);
				
				bottomDivider = itemView.findViewById(R.id.comment_last_item_divider);
				bottomDivider.setVisibility(GONE);
			} else {
				bottomDivider = itemView.findViewById(R.id.comment_item_divider);
				bottomDivider.setVisibility(GONE);
				
				bottomDivider = itemView.findViewById(R.id.comment_last_item_divider);
				bottomDivider.setVisibility(lastItem && hasNext ? GONE : VISIBLE);
			}
		
			resultView = wrapWithSideBar(itemView);
			// updateFlowerCount and updateComment find rows by comparing this tag with a form id.
			resultView.setTag(item.id);	// 根据id定位更新
		}
		
		return resultView;
	}

	/**
	 * 给视图加上左右两侧的边
	 * @param view
	 * @return
	 */
	private LinearLayout wrapWithSideBar(View view) {
		// Both edges share one params object: 5.5 dp wide and full height, with a 6 dp bottom
		// margin when isBookForm is already set at wrap time. The content takes the remaining
		// width with weight 1.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams edgeParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(5.5f),
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		if (isBookForm) {
			edgeParams.bottomMargin = ViewUtils.dipToPx(6);
		}
		
		View edgeView = new View(getContext());
		edgeView.setBackgroundResource(R.drawable.essay_compile_faty_left_selector);	// 左侧贴图
		layout.addView(edgeView, edgeParams);
		
		// center content
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.weight = 1.f;
		layout.addView(view, contentParams);
		
		// right-edge
		edgeView = new View(getContext());
		edgeView.setBackgroundResource(R.drawable.essay_compile_faty_right_selector);	// 右侧贴图
		layout.addView(edgeView, edgeParams);
		
		return layout;
	}
	
	/**
	 * 统一设置属性项
	 * @param parent
	 * @param resId
	 * @param value
	 * @param ellipsized
	 * @param href
	 */
	private void setTextField(View parent, int resId, String value, boolean ellipsized, String href) {
		// Nothing happens for a null parent, resource id 0 or an empty value, so the layout's
		// default text stays. Ellipsized values load asynchronously, others are set directly, and
		// a non-empty href makes the field clickable.
		if (parent != null && resId != 0 && !TextUtils.isEmpty(value)) {
			TextView textField = (TextView) parent.findViewById(resId);
			if (textField != null) {
				if (ellipsized) {
					LoadTextTask task = new LoadTextTask(this, value, textField);
					task.execute();
				} else {
					textField.setText(value);
				}
				
				bindHref(textField, href);
			}
		}
	}
	
	/**
	 * 生成星级图标加评论内容
	 */
	static SpannableStringBuilder buildStarContent(StyleTopicCommentFormView formView, int starNum, String content) {
		// Stars are 16 dp squares. Example: 3 stars give 3 full and 2 empty; 7 give 5 full and no
		// empty, because 5 - 7 is negative. Each placeholder word is fully covered by its
		// DrawableSpan (9 and 10 characters).
		int starSize = ViewUtils.dipToPx(16.0f);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (starNum > 0) {
			for (int index = 0; index < starNum && index < 5; ++index) {
				SpannableString star = new SpannableString("star_full");
				Drawable drawable = formView.getResources().getDrawable(R.drawable.star_full);
				drawable.setBounds(0, 0, starSize, starSize);
				star.setSpan(new DrawableSpan(drawable), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.append(star);
			}
			for (int index = 0; index < 5 - starNum; ++index) {
				SpannableString star = new SpannableString("star_empty");
				Drawable drawable = formView.getResources().getDrawable(R.drawable.star_empty);
				drawable.setBounds(0, 0, starSize, starSize);
				star.setSpan(new DrawableSpan(drawable), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.append(star);
			}
			// Two non-breaking spaces separate the stars from the text; with zero stars the
			// builder holds only the content.
			builder.append(Html.fromHtml("&nbsp;&nbsp;"));
		}
		// Non-empty content has its line breaks trimmed and each CRLF or LF turned into <br/>
		// before the image HTML is built; empty content is passed on unchanged.
		builder.append(ViewTextHelper.buildImageHtml(!TextUtils.isEmpty(content)
				? StyleHelper.trimLineBreaks(content).replaceAll("\r\n", "<br/>").replaceAll("\n", "<br/>") : content,
				formView.drawablePullover, formView.styleDrawableObserver));
		return builder;
	}
	
	// 评论是否展开显示，默认展开
	static boolean isItemExtendShown(StyleTopicCommentFormView formView, String id) {
		// The state key is "item_show_extend" plus the id, and it defaults to shown when there is
		// no entry or no style view.
		StyleView styleView = formView.getStyleView();
		return styleView != null ? styleView.getStateBoolean("item_show_extend" + id, true) : true;
	}
	
	static void markItemExtendHidden(StyleTopicCommentFormView formView, String id) {
		StyleView styleView = formView.getStyleView();
		if (styleView != null) {
			// With no style view the hidden mark is not stored, so isItemExtendShown keeps
			// reporting shown.
			styleView.putStateBoolean("item_show_extend" + id, false);
		}
	}
	
	/**
	 * Runs once "more" has lifted the line limit: the whole text stays shown and a tap on it
	 * follows the comment's link again (the click was cleared with the more span).
	 */
	static void showExpandedText(StyleTopicCommentFormView formView, SmartTextView textView, String href) {
		if (textView == null) {
			return;
		}
		formView.bindHref(textView, href);
		// The layout is requested again so the view is measured once more with its full text.
		textView.requestLayout();
	}

	/**
	 * Package-level bridge that lets classes outside this one reach the private href binding.
	 */
	static void bindHrefFor(StyleTopicCommentFormView formView, View view, String href) {
		formView.bindHref(view, href);
	}
	
	private void bindHref(View view, String href) {
		// An empty href leaves any existing click listener in place rather than clearing it.
		if (view != null && !TextUtils.isEmpty(href)) {
			view.setOnClickListener(new LoginGatedCopyClickListener(this, href));
		}
	}
	
	/**
	 * Same kind of bridge for user actions, always without a callback.
	 */
	static void bindUserClickFor(StyleTopicCommentFormView formView, View view, String code, String extra) {
		formView.bindUserClick(view, code, extra, null);
	}
	
	private void bindUserClick(View view, String code, String extra, ReaduserdoNdCallback callback) {
		// An empty action code leaves the view's current listener untouched.
		if (view != null && !TextUtils.isEmpty(code)) {
			view.setOnClickListener(new LoginGatedActionClickListener(this, code, extra, callback));
		}
	}
	
	// 刷新点赞数
	public final void updateFlowerCount(int doType, String formId, int value) {
		// Acts only for topic praise on topic editor or user forms, or for commend on book or
		// book-comment forms; the form id must be non-empty and the value positive.
		if ((doType == FrameUserDoType.TOPIC_PRAISE.value 
				&& (("form_topic_editor".equals(formAction)
						|| "form_topic_user".equals(formAction)))) || (doType == FrameUserDoType.COMMEND
				.value && ("form_book".equals(formAction) 
						|| "form_bookcomment".equals(formAction))) ) {
			if (!TextUtils.isEmpty(formId) && value > 0) {
				if (commentContainer != null) {
					int childCount = commentContainer.getChildCount();
					for (int index = 0; index < childCount; ++index) {
						View itemView = commentContainer.getChildAt(index);
						if (itemView != null && itemView.getTag() != null) {
							if (formId.equals(itemView.getTag())) {
								// 赞
								View likeButton = itemView.findViewById(R.id.like_button);
								TextView likeCount = (TextView)itemView.findViewById(R.id.like_count);
								TextView likeIcon = (TextView)itemView.findViewById(R.id.like_icon);
							
								if (likeButton != null && likeCount != null && likeIcon != null) {
									// The count is replaced, not added to: a value of 12 shows
									// "12". The click is removed and both views are selected so
									// the item cannot be liked again.
									likeCount.setText(new StringBuilder().append(value).toString());
								
									likeButton.setOnClickListener(null);
									
									likeIcon.setSelected(true);
									likeCount.setSelected(true);
								}
								
								itemView.invalidate();
								// Only the first row whose tag matches the form id is updated.
								break;
							}
						}
					}
				}
			}
		}
	}
	
	public final void updateComment(FormEntity entity, int commentNum) {
		if (entity != null && !TextUtils.isEmpty(entity.formId)
				&& entity.dataItemList != null && commentContainer != null) {

			// Accepted either for the same form action or for a comment action that belongs to
			// this form: book comments for a book form, or topic comments for topic editor and
			// user forms.
			if (formAction.equals(entity.formAction)
					|| ("form_bookcomment".equals(entity.formAction) && "form_book"
							.equals(formAction))
					|| ("form_topiccomment".equals(entity.formAction) && ("form_topic_editor"
							.equals(formAction) || "form_topic_user"
							.equals(formAction)))) {
				// The same form action refreshes the caption: in the header for book comments,
				// otherwise in the first tab title of the style view.
				if (formAction.equals(entity.formAction)) {
					// 更新下标题
					if (isBookComment()) {
						if (tabHeader != null) {
							TextView captionView = (TextView) tabHeader.findViewById(R.id.titlebar_caption);
							if (captionView != null) {
								captionView.setText(entity.caption);
							}
						}
					} else {
						StyleView styleView = getStyleView();
						if (styleView != null) {
							styleView.setFirstTabTitle(entity.caption);
						}
					}
					
					// New comments are inserted only when the entity's form id matches the one
					// stored at prepare time.
					if (formId.equals(entity.formId)) {
						/**
						 * 新评论插入到列表前部
						 */
						int count = entity.dataItemList.size();
						// Walking backwards and inserting each row at one fixed slot keeps the
						// list order. Example: A, B, C go in as C, then B before C, then A, which
						// gives A, B, C.
						for (int index = count; index > 0; --index) {
							FormEntity.StyleForm data = entity.dataItemList
									.get(index - 1);
							if (data != null
									&& data instanceof FormEntity.StyleForm27) {
								// A row can be marked last only when the list was empty before;
								// once rows exist, new top rows are never last.
								boolean lastitem = hasItems ? false
										: isLastIndex(index - 1, count);
								View commentItem = buildCommentItem(
										(FormEntity.StyleForm27) data, lastitem);
								if (commentItem != null) {
									commentItem
											.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT));
									// 标题视图之后的插入位置
									int insertIndex = (isBookComment() && isTabHeaderAttached()) ? 1
											: 0;
									// While the placeholder is showing, the last child (the
									// placeholder) is removed before the first insert; hasItems
									// then becomes true, so later inserts keep every existing row.
									if (!hasItems
											&& commentContainer.getChildCount() > insertIndex) {
										commentContainer
												.removeViewAt(commentContainer
														.getChildCount() - 1);
									}
									commentContainer.addView(commentItem,
											insertIndex);

									hasItems = true;
								}
							}
						}
						commentContainer.invalidate();
						
						// 调用用户中心更新书评列表视图
						if ("form_topic_user".equals(formAction)) {
							StyleLayout layout = getStyleLayout();
							if (layout != null) {
								layout.setTopicUserSelection();
							}
						}
					}
				} else {
					// 更新评论数
					int childCount = commentContainer.getChildCount();
					for (int index = 0; index < childCount; ++index) {
						View itemView = (View) commentContainer
								.getChildAt(index);
						if (itemView != null && itemView.getTag() != null) {
							if (entity.formId.equals(itemView
									.getTag())) {
								View commentButton = itemView.findViewById(R.id.comment_button);
								TextView commentCount = (TextView) itemView
										.findViewById(R.id.comment_count);
								if (commentButton != null
										&& commentCount != null) {
									// The comment action kept in the button's tag is bound again
									// so the button keeps working after the update.
									if (commentButton.getTag() != null) {
										bindUserClick(commentButton, commentButton.getTag().toString(),
												null, null);
									}
									
									// 数量未知时在原数上加1
									if (commentNum < 0) {
										if (!TextUtils.isEmpty(commentCount
												.getText())) {
											try {
												commentCount
														.setText(new StringBuilder()
																.append(Integer
																		.parseInt(commentCount
																				.getText()
																				.toString()
																				.trim()) + 1)
																.toString());
											} catch (Exception e) {
												Logger.e(e);
											}
										}
									} else {
										commentCount.setText(new StringBuilder()
												.append(commentNum).toString());
									}
								}
								
								View replyListLayout = itemView.findViewById(R.id.comment_three_item);
								if (replyListLayout != null 
										&& replyListLayout.getTag() != null 
										&& replyListLayout.getTag() instanceof StyleForm27) {
									StyleForm27 entity2 = (StyleForm27) replyListLayout.getTag();
									
									// For book comments, the reply extracted from the entity is
									// put first in the cached item's replies, so it becomes the
									// first of the two shown replies.
									if (isBookComment()) {
										if (entity2.childItems == null) {
											entity2.childItems = new ArrayList<CommentInfo>();
										}
										
										CommentInfo commentInfo = TopicBroadcastHelper.extractCommentInfo(entity);
										if (entity2.childItems != null
												&& commentInfo != null) {
											entity2.childItems.add(0, commentInfo);
										}
									}
									
									bindChildComments(replyListLayout, entity2);
									// Returns after the first matching row that has a cached item;
									// rows without one are only invalidated, and the loop goes on.
									return;
								} else {
									itemView.invalidate();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 展示最多两条回复和"查看更多"
	 * @param parent
	 * @param target
	 */
	private void bindChildComments(View parent, FormEntity.StyleForm27 target) {
		// The item is kept on the parent's tag so updateComment can read it back and bind it
		// again.
		if (parent != null && target != null) {
			parent.setTag(target);
			if (target.childItems == null || target.childItems.isEmpty()) {
				if (parent != null) {
					parent.setVisibility(GONE);
				}
			} else {
				
				// 查看更多
				if (parent != null) {
					parent.setVisibility(VISIBLE);
					
					View view = parent.findViewById(R.id.comment_three_child_item_more);
					bindHref(view, target.href);
					
					int subChildCount = target.childItems.size();
					
					// With more than two replies the more link is shown and only the first two are
					// drawn; with one or two it is hidden.
					if (subChildCount > 2) {
						view.setVisibility(VISIBLE);
						
						subChildCount = 2;
					} else {
						view.setVisibility(GONE);
					}
					
					for (int subIndex = 0; subIndex < subChildCount; ++subIndex) {
						CommentInfo commentItem = target.childItems.get(subIndex);
						if (commentItem != null) {
							int childId = 0;
							
							// 展示1、2
							if (subIndex == 0) {
								childId = R.id.comment_three_child_item_1;
							} else if (subIndex == 1) {
								childId = R.id.comment_three_child_item_2;
							}
							
							if (parent != null && childId != 0
									&& commentItem != null) {
								TextView commentView = (TextView) parent
										.findViewById(childId);
								// Clearing first keeps repeated binds from appending the same
								// reply twice.
								commentView.setText("");
								if (commentView != null) {
									bindUserClick(commentView, commentItem.href,
											commentItem.userName,
											null);
									if (!TextUtils.isEmpty(commentItem
											.userName)) {
										// 评论人标题
										CharSequence userNameSB = null;
										
										// The user name becomes a link followed by a full-width
										// colon, and the reply content is appended after it.
										// LinkMovementMethod is what makes the link span respond
										// to taps.
										userNameSB = "<a href=''>"+commentItem.userName+"："+"</a>";
										commentView
												.append(ViewTextHelper
														.buildLinkedHtml(
																getContext(),
																userNameSB.toString(),
																new CommentUserClickListener(
																		this,
																		commentItem,
																		commentView),
																R.color.panda_comment_link_text,
																false));
										
										// 评论内容
										CharSequence sb = StyleHelper.trimLineBreaks(commentItem.content);
										commentView.append(sb);
										
										commentView.setHighlightColor(getResources()
												.getColor(R.color.comment_highlight));
										commentView.setMovementMethod(LinkMovementMethod
												.getInstance());
										commentView.setVisibility(VISIBLE);
									}
									
								}
							}
						}
					}
				}
			}
		}
	}
	
	private boolean isTabHeaderAttached() {
		// The header counts only while it is a child of the container, because a reused header may
		// not be attached to a rebuilt container.
		return tabHeader != null && commentContainer.indexOfChild(tabHeader) != -1;
	}
	
	private int countResType(String key) {
		StyleLayout layout = getStyleLayout();
		// Falls back to 0 when this view has no style layout.
		return layout != null ? layout.getIntArg(key) : 0;
	}
	
	private boolean isBookComment() {
		// Requires comment type 1 and the "form_book" action; the default type -1 never qualifies.
		return (1 == commentType && formAction.equals("form_book"));
	}
	
	// 通知同一页面中的StyleWidgetMockFormView
	static void notifyWidgetCount(StyleTopicCommentFormView formView, int count) {
		// The count goes to the first StyleWidgetMockFormView on the same page, and only to that
		// one; if anything fails, the exception is logged and nothing is passed on.
		try {
			StyleLayout layout = formView.getStyleLayout();
			if (layout != null) {
				StyleView styleView = layout.getStyleView();
				if (styleView != null) {
					int formCount = styleView.getFormViewCount();
					for (int index = 0; index < formCount; ++index) {
						FormView child = styleView.getFormView(index);
						if (child != null && child instanceof StyleWidgetMockFormView) {
							((StyleWidgetMockFormView) child).onTabChanged(count);
							return;
						}
					}
					return;
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	static Animation createScaleAnimation() {
		// Scales from 1.0 to 1.2 around the view's center over 300 ms with easing, and does not
		// keep the final scale, so the view goes back to its normal size.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setStartOffset(0L);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(300L);
		animation.setFillAfter(false);
		animation.setRepeatCount(0);
		return animation;
	}
}
