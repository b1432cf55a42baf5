/*
 * Renders a list of comments as one form view. onPrepareData accepts either a whole FormEntity or
 * a single StyleForm. For a FormEntity it builds or reuses a vertical contentLayout, adds a header
 * for comment types 1 to 5, and creates one view per StyleForm9 through createItemView. When the
 * record count exceeds the items shown, it also creates a StylePagination that onBindData later
 * hands to a "more" listener. createItemView sets commentDetail and detailView, which getSubView
 * uses to map touch coordinates to the view that was hit. Subtitles and scored content are filled
 * in by async tasks that call back into adjustUserNameWidth and buildScoreText.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.view.DrawableImageSpan;
import com.pelnevex.book.common.view.ILinearLayout;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.common.widget.dialog.CommonDialogBuilder;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm9;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.ImgType;

/**
 * 排版样式样式（评论列表）
 */
public class StyleCommentFormView extends FormView {

	/**
	 * Key passed to CallbackStack.unregister when this view is reset.
	 */
	String cacheKey;

	/**
	 * Comment variant read from the "FrameCommentType" extra. Values 1 to 5 select the header, the
	 * button icon and per-item extras. A missing key leaves it 0, because Bundle.getInt defaults
	 * to 0.
	 */
	int commentType;

	/**
	 * Vertical container holding the optional header and the item views. It is discarded and
	 * rebuilt on a full redraw (UpdateMode.NONE), and reused when items are appended or removed.
	 */
	LinearLayout contentLayout;
	/**
	 * Inflated once, then reused across redraws. It is detached from any previous parent before
	 * being added again.
	 */
	private View headerView;

	/**
	 * Copied from isCommentDetail of the most recently created item. getSubView then hit-tests
	 * only detailView instead of walking the list.
	 */
	private boolean commentDetail = false;

	/**
	 * Book link text of the last detail item that has a link. It is set back to null at the start
	 * of every createItemView call.
	 */
	private TextView detailView;

	/**
	 * Created at most once per prepare cycle, because creation requires it to be null.
	 * clearHolders resets it.
	 */
	private StylePagination pageInfo;

	private Context context;

	ReaduserdoNdCallback actionListener = new CommentReadCallback(this);

	/**
	 * Read from the host activity's intent. It enables the empty-list hint and the book link on
	 * detail items.
	 */
	private boolean fromUserGrade;

	/**
	 * Stringified layout argument. It becomes "0" when no StyleLayout is attached, since
	 * getLayoutInt falls back to 0.
	 */
	String restype;
	/**
	 * Screen width minus 40dp and 52dp. It is the starting budget for user-name width in
	 * adjustUserNameWidth.
	 */
	int contentWidth;

	/**
	 * Sized to the item count of the current form and indexed by item position in
	 * adjustUserNameWidth. The stored value is subtracted from the name width budget.
	 */
	int[] itemHeights;
	/**
	 * Re-sized for each item that has child replies, so it always reflects the most recently
	 * created item's children.
	 */
	int[] childHeights;

	/**
	 * Total record count reported by the form. getSubView uses it to decide whether tapping a
	 * whole item counts as a hit.
	 */
	private int recordCount;

	public StyleCommentFormView(Context context) {
		super(context);
		// Kept for string and color lookups inside createItemView.
		this.context = context;
	}

	public StyleCommentFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void clearHolders() {
		super.clearHolders();
		// Dropping the pagination here lets the next onPrepareData build a fresh one, because
		// creation there is guarded by pageInfo == null.
		pageInfo = null;
	}

	@Override
	public Enum<?> getStyleType() {
		return NdDataConst.FormStyle.COMMENT;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> void onPrepareData(E data, Bundle extraInfo) {
		LinearLayout attachLayout = null;
		super.onPrepareData(data, extraInfo);
		Activity host = getHostActivity();
		if (host != null) {
			fromUserGrade = host.getIntent().getBooleanExtra("param_key_from_usergrade", false);
		}
		ScreenSize screenSize = ScreenSize.current();
		// Example: a 1080px-wide screen at density 3 gives 1080 - 120 - 156 = 804px of content
		// width.
		contentWidth = screenSize.width;
		contentWidth -= ViewUtils.dipToPx(40.0F)
				+ ViewUtils.dipToPx(52.0F);
		if (data != null) {
			FormEntity styleForm = null;
			if (data instanceof FormEntity) {
				styleForm = (FormEntity) data;
				// 取得评论类型
				int itemIndex = 0;
				if (extraInfo != null) {
					commentType = extraInfo.getInt("FrameCommentType");
					// The sub-tab index is copied into the pagination later so that "more"
					// requests target the right tab.
					itemIndex = extraInfo.getInt("item_sub_tab_index", 0);
				}
				// NONE means a full redraw, so the old layout is thrown away and rebuilt from
				// scratch.
				if (updateMode == UpdateMode.NONE) {
					contentLayout = null;
				}
				// 内容视图
				if (contentLayout == null) {
					contentLayout = new LinearLayout(getContext());
					contentLayout.setOrientation(LinearLayout.VERTICAL);
				}
				// ------------------------------------------------------------------
				// 单独标签类型评论样式绘制>>start
				// ------------------------------------------------------------------
				if (1 == commentType
						|| 2 == commentType
						|| 3 == commentType
						|| 4 == commentType
						|| 5 == commentType) {
					if (headerView == null) {
						headerView = View.inflate(getContext(),
								R.layout.style_form_comment_header, null);

					}
					// 标题
					TextView headerView1 = (TextView) this.headerView
							.findViewById(R.id.tvwCommCaption);
					headerView1.setText(styleForm.caption);
					// 子标题
					TextView headerView2 = (TextView) this.headerView
							.findViewById(R.id.tvwCommContent);
					if (!TextUtils.isEmpty(styleForm.subCaption)) {
						headerView2.setText(styleForm.subCaption);
						headerView2.setVisibility(View.VISIBLE);
					} else {
						headerView2.setVisibility(View.GONE);
					}
					// 右上角按钮
					TextView headerView3 = (TextView) this.headerView
							.findViewById(R.id.tvwCommButton);
					// With no caption the button is hidden, except for type 3. Type 3 always shows
					// it, with fixed text and a blue background instead of an icon.
					if (TextUtils.isEmpty(styleForm.tabButtonCaption)
							&& 3 != commentType) {
						headerView3.setVisibility(View.GONE);
					} else {
						// 显示内容
						headerView3.setText(styleForm.tabButtonCaption);
						// 设置图标
						Drawable rightDraw = null;
						if (2 == commentType) {
							rightDraw = getResources().getDrawable(R.drawable.icon_comm_tab_hot);
						} else if (3 == commentType) {
							headerView3.setBackgroundResource(R.drawable.btn_blue_selector);
							headerView3.setText(R.string.c_str_comm_btn_oper);
						} else if (4 == commentType) {
							rightDraw = getResources().getDrawable(R.drawable.icon_comm_tab_pile);
						} else if (5 == commentType) {
							rightDraw = getResources().getDrawable(R.drawable.icon_comm_tab_quan);
						}
						if (rightDraw != null) {
							// setCompoundDrawables draws nothing unless the drawable has bounds,
							// so its intrinsic size is applied first.
							rightDraw.setBounds(0, 0, rightDraw.getIntrinsicWidth(), rightDraw.getIntrinsicHeight());
							headerView3.setCompoundDrawables(rightDraw, null, null, null);
							headerView3.setCompoundDrawablePadding(ViewUtils.dipToPx(1.0F));
						}
						// 事件
						if (1 == commentType
								|| 2 == commentType
								|| 4 == commentType
								|| 5 == commentType) {
							// Only types 1, 2, 4 and 5 get the tab action. The type 3 button is
							// shown but no click handler is attached here.
							headerView3.setOnClickListener(new TabActionClickListener(this, styleForm));
						}
					}
					// 注册
					registerHolder(headerView3, 2);
					// 更新头部(更多情况除外)
					if (updateMode == UpdateMode.NONE) {
						// A view can have only one parent; adding a header still attached
						// elsewhere would make addView throw an IllegalStateException.
						if (headerView.getParent() instanceof ViewGroup) {
							((ViewGroup) headerView.getParent()).removeView(headerView);
						}
						addItemView(contentLayout, headerView);
					}
				}
				// ------------------------------------------------------------------
				// 单独标签类型评论样式绘制<<end
				// ------------------------------------------------------------------
				// 取得列表缓存名称
				restype = String.valueOf(getLayoutInt("data_old_panda_restype"));
				// 评论视图
				if (styleForm != null
						&& styleForm.style == FormStyle.COMMENT
						&& styleForm.dataItemList != null
						&& !styleForm.dataItemList.isEmpty()) {
					// One slot per item, so adjustUserNameWidth can index itemHeights by item
					// position.
					int formCount = styleForm.dataItemList.size();
					itemHeights = new int[formCount];
					// A remove update only trims surplus children; no new item views are created.
					if (updateMode == UpdateMode.REMOVE) {
						// 删除多余的View
						removeExtraChildren(contentLayout);
					} else {
						// Starts from the number of children already present, so only items beyond
						// them are inflated. Example: 10 shown and 20 in the form builds items 10
						// to 19.
						int index = getAppendedCount(contentLayout);

						// 第一个位置追加
						boolean frontAppend = appendPosition == EdgeType.FRIST;
						// 更多追加
						if (UpdateMode.APPEND == updateMode) {
							// Appending at the tail adjusts the divider of the previous last
							// child, at index-1, because that child is no longer last.
							if (!frontAppend) {
								// 调整为END
								setChildViewDriver(contentLayout, index - 1,
										R.id.lnrItemDivider, 0);
							}
							// The header occupies a child slot, so one is subtracted to turn the
							// child count into a position in dataItemList.
							if (isHeaderAttached()) {
								index--;
							}
						}
						// 添加item
						while (index < formCount) {
							// A front append reads element 0 on every pass; a tail append reads
							// the item at index.
							StyleForm subForm = styleForm.dataItemList
									.get(frontAppend ? 0 : index);
							if (subForm != null
									&& subForm instanceof StyleForm9) {
								StyleForm9 form9 = (StyleForm9) subForm;
								// 生成视图
								View itemView = createItemView(
										form9,
										frontAppend ? formCount == 1
												: isLastIndex(index, formCount),
										index);

								// 样式单元点击事件
								if (!TextUtils.isEmpty(form9.getMotionUrl())
										&& TextUtils.isEmpty(form9.replyHref)) {
									bindStyleClick(
											itemView,
											styleForm.style,
											form9,
											new CommentFetchClickListener(
													this, form9, itemView));
								}
								// 添加View
								addItemView(contentLayout, itemView);
							}
							index++;
						}
					}
					// 记录总数大于当前列表数
					recordCount = styleForm.recordCount;
					// Example: recordCount 57 with 20 items creates page 1, size 20, recordNum 57.
					// If recordCount is no larger than the list, there is no pagination and
					// onBindData reports no more items.
					if (recordCount > formCount && pageInfo == null) {
						pageInfo = new StylePagination();
						pageInfo.tabIndex = itemIndex;
						pageInfo.pageIndex = 1;
						pageInfo.pageSize = formCount;
						pageInfo.recordNum = styleForm.recordCount;
						pageInfo.listButtonAction = styleForm.listButtonAction;
						pageInfo.formView = this;
					}
				} else if (fromUserGrade) {
					// 显示空列表提示
					LinearLayout emptyLayout = contentLayout;
					// The form caption is used as the nickname placed in the empty-list message.
					String nickname = styleForm.caption;
					if (emptyLayout != null) {
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int screenHeight = dm.heightPixels;
						int statusHeight = StatusBarHeight.getHeightSync(getHostActivity());
						int iconHeight = BitmapUtils.getBitmapSize(R.drawable.comment_list_empty).height;
						// Vertical room below the fixed chrome. Example: 1920px height, 72px
						// status bar, 174dp = 522px at density 3, and a 300px icon leaves 1026px.
						// The icon's top margin at 299 is then 1026/3 - 30 = 312px.
						screenHeight -= (statusHeight + ViewUtils.dipToPx(174.0F) + iconHeight);

						LinearLayout emptyMsgLayout = new LinearLayout(getContext());
						emptyMsgLayout.setOrientation(LinearLayout.VERTICAL);
						// no comment icon
						ImageView iconEmpty = new ImageView(getContext());
						iconEmpty.setImageResource(R.drawable.comment_list_empty);
						LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						iconParams.gravity = Gravity.CENTER;
						iconParams.topMargin = screenHeight / 3 - ViewUtils.dipToPx(10.0F);
						emptyMsgLayout.addView(iconEmpty, iconParams);
						// no comment text
						TextView textEmpty = new TextView(getContext());
						textEmpty.setText(getResources().getString(R.string.c_str_comment_nouser, nickname));
						textEmpty.setTextColor(getResources().getColorStateList(R.color.common_text_sub));
						textEmpty.setTextSize(20);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textParams.gravity = Gravity.CENTER;
						textParams.topMargin = ViewUtils.dipToPx(20.0F);
						emptyMsgLayout.addView(textEmpty, textParams);
						emptyLayout.addView(emptyMsgLayout,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}
				// Only the FormEntity path sets this. On the single-StyleForm path it stays null.
				attachLayout = contentLayout;
			} else if (data instanceof StyleForm) {
				// 更多追加
				StyleForm subForm = (StyleForm) data;
				// extraInfo is dereferenced without a null check here, so callers on this path
				// must supply it.
				int subIndex = extraInfo.getInt("data_index");
				int subSize = extraInfo.getInt("data_size");
				// 取得列表缓存名称
				restype = String.valueOf(getLayoutInt("data_old_panda_restype"));
				if (subForm != null) {
					// The item is cast straight to StyleForm9 and given position 0, so the
					// name-width lookup uses slot 0.
					addItemView(contentLayout, createItemView((StyleForm9) subForm,
							isLastIndex(subIndex, subSize), 0));
				}
			}
		}
		// 添加视图到排版布局
		if (updateMode == UpdateMode.NONE) {
			// Runs only on a full redraw; append and remove updates modify the already-attached
			// layout in place.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			attachContent(attachLayout, layoutParams);
		}
	}

	@Override
	public <E> void onBindData(E data, Bundle extraInfo) {
		// Pagination is published only on a full redraw of the tab currently shown. hasNext
		// decides which listener gets it, and hasMore is true exactly when a StylePagination was
		// created.
		if (updateMode == UpdateMode.NONE && tabIndex == curTabIndex) {
			// 指定接口监听更多回调
			if (hasNext) {
				if (viewMoreListener != null) {
					viewMoreListener.setPagination(pageInfo);
					viewMoreListener.setHasMore(pageInfo != null);
				}
			} else {
				if (layoutMoreListener != null) {
					layoutMoreListener.setPagination(pageInfo);
					layoutMoreListener.setHasMore(pageInfo != null);
				}
			}
		}
	}

	@Override
	public void onReset() {
		// The cache key is unregistered before the superclass reset, so no callback reaches a view
		// being reinitialised.
		CallbackStack.getInstance().unregister(cacheKey);
		// 重置时 以初始化方式绘制视图
		super.onReset();
	}

	/**
	 * 更新点赞数和金币数
	 */
	static void updateCounts(StyleForm9 styleForm, View itemView, int upCount, int rewardCoin) {
		// Static so that callbacks outside this instance can refresh a row. Only positive values
		// overwrite the model and the visible text; zero or negative counts leave both unchanged.
		if (styleForm != null) {
			if (upCount > 0) {
				styleForm.upCount = upCount;
				setCountText(itemView, R.id.tvwItemUpCount, upCount);
			}
			if (rewardCoin > 0) {
				styleForm.rewardCoin = rewardCoin;
				setCountText(itemView, R.id.tvwItemRewardCount, rewardCoin);
			}
		}
	}

	@Override
	public View getSubView(int x, int y) {
		View view = null;
		// In detail mode the only tappable target is the visible book link view.
		if (commentDetail) {
			if (detailView != null
					&& detailView.getVisibility() != View.GONE
					&& isTouched(detailView, x, y)) {
				view = detailView;
			}
		} else {
			if (headerView != null) {
				// The point is shifted by the header's height before contentLayout is hit-tested.
				y += headerView.getHeight();
			}
			View pressItem = findTouchedChild(contentLayout, x, y);

			if (pressItem != null) {
				// A hit on the header is resolved inside its lnrRootTab area.
				if (pressItem == headerView) {
					//内部列表区域
					View subRootView = pressItem.findViewById(R.id.lnrRootTab);
					if (subRootView != null) {
						view = findTouchedChild(subRootView, x, y);
					}
				} else {
					if (headerView != null && headerView.getVisibility() != View.GONE) {
						y -= headerView.getTop();
					}
					// 转为子视图坐标系
					x -= pressItem.getLeft();
					y -= pressItem.getTop();
					View childItem = findTouchedChild(pressItem, x, y);
					if (childItem != null && childItem instanceof ViewGroup) {
						x -= childItem.getLeft();
						y -= childItem.getTop();
						View touchedView = findTouchedChild(childItem, x, y);
						if (touchedView != null) {
							int viewId = touchedView.getId();
							// The left panel is searched one level deeper. Any other area is
							// checked first for the show-all button.
							if (R.id.panel_left == viewId) {
								view = findTouchedChild(touchedView, x, y);
							} else {
								View showAllView = touchedView.findViewById(R.id.tvwItemContentAll);
								if (isTouched(showAllView, x, y)) {
									view = showAllView;
								} else {
									// 精彩回复显示
									if ((commentType == 0 || 1 == commentType)
											&& recordCount > 0) {
										view = pressItem;
									}
								}
							}
						}
					}
				}
			}
		}

		return view;
	}

	/** 是否锁定头视图 */
	private boolean isHeaderAttached() {
		// True only when the header exists and is currently a child of contentLayout; addItemView
		// relies on this to insert items after it.
		return headerView != null
				&& contentLayout.indexOfChild(headerView) != -1;
	}

	/** 添加一个排版视图 */
	private void addItemView(LinearLayout contentLayout, View itemView) {
		if (contentLayout != null && itemView != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Front insertion uses index 1 when the header is present, so the header stays first;
			// otherwise index 0. Tail insertion appends.
			if (appendPosition == EdgeType.FRIST) {
				contentLayout.addView(itemView, isHeaderAttached() ? 1 : 0,
						layoutParams);
			} else {
				contentLayout.addView(itemView, layoutParams);
			}
		}
	}

	/**
	 * 创建样式单元视图
	 * 
	 * @param styleForm1
	 * @param isLast
	 * @param pos
	 */
	private View createItemView(StyleForm9 styleForm1, boolean isLast, int pos) {
		// Cleared first so detailView refers only to the item being built; a later item without a
		// link resets it.
		detailView = null;
		View itemView = null;
		if (styleForm1 != null) {
			// 是否为详细样式
			boolean isDetailStyle = styleForm1.isCommentDetail;
			// The last item created decides commentDetail for the whole view.
			this.commentDetail = isDetailStyle;
			// 是否顶过
			if (styleForm1.isCommentDetail) {
				boolean hasVoted = styleForm1.hasUpVote;
				StyleLayout styleLayout = getStyleLayout();
				if (styleLayout != null) {
					// Records the viewer's up-vote state in the layout arguments, but only for
					// detail items.
					styleLayout.putBooleanArg("data_comment_has_up_vote", hasVoted);
				}
			}
			// 获取子视图
			itemView = View.inflate(getContext(), R.layout.style_form_comment_item, null);
			// 排版通用处理
			ILinearLayout itemLayout = (ILinearLayout) itemView
					.findViewById(R.id.lnrItemRootLayout);

			bindClickListener(itemLayout, NdDataConst.FormStyle.COMMENT,
					styleForm1);
			// 处理子视图命中
			itemLayout.setOnInterceptTouchListener(new CommentFormListener(this));
			// 内容点击(精彩回复除外)
			itemLayout.setOnTouchListener(new TouchClickListener(this, itemView));

			// 是否含有用户信息区域
			if (!TextUtils.isEmpty(styleForm1.userName)
					|| !TextUtils.isEmpty(styleForm1.subTitle)
					|| styleForm1.isClub
					|| styleForm1.rewardCoin > 0) {
				// 注册控件区域
				registerHolder(itemView.findViewById(R.id.tvwItemUserName),
						2);
				View userInfoLayout = itemView
						.findViewById(R.id.lnrItemUserLayout);
				userInfoLayout.setVisibility(View.VISIBLE);
			}
			// 是否默认隐藏
			if (!TextUtils.isEmpty(styleForm1.statInfo)
					|| styleForm1.msgCount > 0
					|| styleForm1.upCount > 0
					|| styleForm1.isUp) {
				View statLayout = itemView
						.findViewById(R.id.lnrItemStatLayout);
				statLayout.setVisibility(View.VISIBLE);
			}

			// 用户头像
			if (styleForm1.imgType == ImgType.BOOK_COVER) {
				// A book cover is shown only for non-detail items with a bookHref; everything else
				// in this image type falls back to the user avatar.
				if (!TextUtils.isEmpty(styleForm1.bookHref) && !styleForm1.isCommentDetail) {
					// 图书封面样式
					String imgUrl = styleForm1.img;
					String bookHref = styleForm1.bookHref;
					if (itemView != null) {
						StyleBookCoverView bookCoverView = (StyleBookCoverView) itemView
								.findViewById(R.id.lnrItemBookCover);
						bookCoverView.setDrawablePullover(drawablePullover);
						bookCoverView.setDrawableObserver(styleDrawableObserver);
						bookCoverView.setImageUrl(imgUrl);
						bookCoverView.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(bookHref)) {
							OnClickListener imgClickListener = new CommentLinkClickListener(this, bookHref);
							bookCoverView.setOnClickListener(imgClickListener);
						}
					}
				} else {
					// 用户头像样式
					String imgUrl = styleForm1.img;
					String userId = styleForm1.userId;
					String userName = styleForm1.userName;
					// 头像区域
					if (itemView != null) {
						StyleAvatarView avatarView = (StyleAvatarView) itemView.findViewById(R.id.imvItemAvatar);
						if (avatarView != null) {
							avatarView.setAvatarStyle(AvatarSize.SMALL);
							avatarView.setVisibility(View.VISIBLE);
							// The avatar is loaded only when there is a URL and a pullover.
							// Without a userId, or without an image, the selector is removed so
							// the avatar shows no press feedback.
							if (!TextUtils.isEmpty(imgUrl)
									&& drawablePullover != null) {
								avatarView.setDrawablePullover(drawablePullover);
								avatarView.setDrawableObserver(styleDrawableObserver);
								avatarView.setAvatarUrl(imgUrl);
								// 支持点击事件
								if (!TextUtils.isEmpty(userId)) {
									avatarView.setOnAvatarClickListener(new UserChatClickListener(this, userId, userName, imgUrl));

								} else {
									avatarView.setAvatarSelector(null);
								}
							} else {
								// 无图时，取消监听事件
								avatarView.setAvatarSelector(null);
							}
						}
					}
				}
			} else if (styleForm1.imgType == ImgType.APP_LOGO) {
				//异步获取logo
				String imgUrl = styleForm1.img;
				String bookHref = styleForm1.bookHref;
				if (itemView != null) {
					ImageView appLogo = (ImageView) itemView.findViewById(R.id.imvItemAppLogo);
					if (appLogo != null && !TextUtils.isEmpty(imgUrl)) {
						// A valid cached bitmap is applied immediately over the placeholder; only
						// on a cache miss is an async pull started, with ImagePullCallback filling
						// the view later.
						boolean obtainCached = false;
						if (styleDrawableObserver != null) {
							BitmapDrawable imgbd = styleDrawableObserver.getCachedDrawable(imgUrl);
							if (!BitmapUtils.isInvalid(imgbd)) {
								obtainCached = true;
								ViewUtils.applyImage(appLogo, getResources().getDrawable(R.drawable.img_style_avatar), imgbd);
							}
						}
						//异步获取图片
						if (!obtainCached && drawablePullover != null) {
							drawablePullover.pullDrawable(null, imgUrl, 0, new ImagePullCallback(this, appLogo, imgUrl));
						}
						appLogo.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(bookHref)) {
							appLogo.setOnClickListener(new CommentClickListener(this, bookHref));
						}
					}
				}
			} else if (styleForm1.imgType == ImgType.NEWS_COVER) {
				String imgUrl = styleForm1.img;
				String bookHref = styleForm1.bookHref;
				if (itemView != null) {
					ImageView newsCover = (ImageView) itemView.findViewById(R.id.imvItemNewsCover);
					if (newsCover != null && !TextUtils.isEmpty(imgUrl)) {
						boolean obtainCached = false;
						if (styleDrawableObserver != null) {
							BitmapDrawable imgbd = styleDrawableObserver.getCachedDrawable(imgUrl);
							if (!BitmapUtils.isInvalid(imgbd)) {
								obtainCached = true;
								ViewUtils.applyImage(newsCover, getResources().getDrawable(R.drawable.img_book_news_cover), imgbd);
							}
						}
						//异步获取图片
						if (!obtainCached && drawablePullover != null) {
							// Same cache-then-pull order as the app logo, using the news-cover
							// placeholder.
							drawablePullover.pullDrawable(null, imgUrl, 0, new AvatarPullListener(this, newsCover, imgUrl));
						}
						newsCover.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(bookHref)) {
							newsCover.setOnClickListener(new CommentTextClickListener(this, bookHref));
						}
					}
				}
			}
			// 书籍外链支持
			String linkHref = styleForm1.bookHref;
			// The book link row appears only for detail items opened from the user-grade screen.
			if (!TextUtils.isEmpty(linkHref)
					&& styleForm1.isCommentDetail && fromUserGrade) {
				if (itemView != null) {
					TextView itemContentView = (TextView) itemView
							.findViewById(R.id.bookDetail);
					if (!TextUtils.isEmpty(linkHref) && itemContentView != null) {
						itemContentView.setVisibility(View.VISIBLE);
						OnClickListener linkClcikListener = new CommentContentClickListener(
								this, linkHref);
						itemContentView.setOnClickListener(linkClcikListener);
					}
					registerHolder(itemContentView, 10);
					detailView = itemContentView;
				}
			}
			// 显示用户昵称
			setTextHtml(itemView, R.id.tvwItemUserName, styleForm1.userName);
			// 显示子标题
			startTextLoad(itemView, R.id.tvwItemSubTitle, styleForm1.subTitle, pos, false, R.id.tvwItemUserName, styleForm1);
			// 显示评论标题
			setTextHtml(itemView, R.id.tvwItemTitle, styleForm1.commentTitle);
			// 显示评论内容
			String contentText = styleForm1.content;
			int maxRows = styleForm1.maxRows;
			int roundScore = styleForm1.score;

			// Kept final because ExpandTextClickListener for the show-all button needs this view.
			final TextView contentTextView = setCommentText(itemView, R.id.tvwItemContent, contentText,
					maxRows, roundScore);
			// 子评论列表
			if (styleForm1.childList != null && styleForm1.childList.size() > 0) {
				// 取得子评论数
				int size = styleForm1.childList.size();
				// Re-sized for this item's children; startTextLoad passes each child index i into
				// it.
				childHeights = new int[size];
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each child reply is indented 8dp, with a 12dp gap below, inside the parent
				// item's root layout.
				lp.leftMargin = ViewUtils.dipToPx(8.0F);
				lp.bottomMargin = ViewUtils.dipToPx(12.0F);
				StyleForm9 styleForm2;
				for (int i = 0; i < size; i++) {
					styleForm2 = styleForm1.childList.get(i);
					View childView = null;
					if (styleForm2 != null) {
						// 添加item
						childView = View.inflate(getContext(),
								R.layout.style_form_child_comment_item, null);
						// 是否含有用户信息区域
						if (!TextUtils.isEmpty(styleForm2.userName)
								|| !TextUtils.isEmpty(styleForm2.subTitle)
								|| styleForm2.isClub
								|| styleForm2.rewardCoin > 0) {
							View userInfoLayout = childView.findViewById(R.id.lnrCommItemUserLayout);
							userInfoLayout.setVisibility(View.VISIBLE);
						}
						// 是否默认隐藏
						if (!TextUtils.isEmpty(styleForm2.statInfo)
								|| styleForm2.msgCount > 0
								|| styleForm2.upCount > 0
								|| styleForm2.isUp) {
							View statLayout = childView
									.findViewById(R.id.lnrCommItemStatLayout);
							statLayout.setVisibility(View.VISIBLE);
						}
						// 显示用户昵称
						setTextHtml(childView, R.id.tvwCommItemUserName, styleForm2.userName);
						// 显示子标题
						startTextLoad(childView, R.id.tvwCommItemSubTitle, styleForm2.subTitle, i, true, R.id.tvwCommItemUserName, styleForm2);
						// 显示评论标题
						setTextHtml(childView, R.id.tvwCommItemTitle, styleForm2.commentTitle);

						// 显示评论内容
						setCommentText(childView, R.id.tvwCommItemContent,
								styleForm2.content, 3, styleForm2.score);
						setTextHtml(childView, R.id.tvwCommItemSignature, styleForm2.statInfo);
						if (!TextUtils.isEmpty(styleForm2.rightInfo)) {
							// 更新时间
							setTextHtml(childView, R.id.tvwCommItemAgeValue, styleForm2.rightInfo);
						}
						// Club and up icons are shown for detail children, and again for every
						// child when the type is 1.
						if (styleForm2.isCommentDetail) {
							showImage(childView, R.id.imvCommItemClub,
									styleForm2.isClub);
							showImage(childView, R.id.imvCommItemUp,
									styleForm2.isUp);
						}
						if (1 == commentType) {
							showImage(childView, R.id.imvCommItemClub, styleForm2.isClub);
							showImage(childView, R.id.imvCommItemUp, styleForm2.isUp);
						}
					}
					itemLayout.addView(childView, lp);
				}
			}

			if (styleForm1.isCommentDetail) {
				// 是否超过最大显示行
				if (styleForm1.maxRows > 0 && itemView != null) {
					TextView showAllButton = (TextView) itemView
							.findViewById(R.id.tvwItemContentAll);
					showAllButton.setVisibility(View.VISIBLE);
					// 展示全文按钮
					OnClickListener showAllClickListener = new ExpandTextClickListener(
							this, contentTextView, showAllButton);
					showAllButton.setOnClickListener(showAllClickListener);
				}
				// 显示社团和顶图标
				showImage(itemView, R.id.imvItemGroup, styleForm1.isClub);
				showImage(itemView, R.id.imvItemUpIcon, styleForm1.isUp);
			}
			// 显示右侧信息
			if (!TextUtils.isEmpty(styleForm1.rightInfo)) {
				// 更新时间
				setTextHtml(itemView, R.id.tvwItemAgeValue, styleForm1.rightInfo);
				// 设置默认布局
				if (itemView != null) {
					TextView comItemAge = (TextView) itemView
							.findViewById(R.id.statInfo);
					if (comItemAge != null) {
						// 默认可折叠
						LinearLayout.LayoutParams itemAgeParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						comItemAge.setLayoutParams(itemAgeParams);
					}
				}
			} else if (!styleForm1.isCommentDetail
					&& 2 != commentType
					&& 3 != commentType
					&& 4 != commentType
					&& 5 != commentType) {
				// 点评/点赞/金币 3个计数
				setCountText(itemView, R.id.tvwItemMsgCount, styleForm1.msgCount);
				setCountText(itemView, R.id.tvwItemUpCount, styleForm1.upCount);
				setCountText(itemView, R.id.tvwItemRewardCount, styleForm1.rewardCoin);
			}
			// 显示帖吧
			setTextHtml(itemView, R.id.statInfo, styleForm1.statInfo);

			if (1 == commentType) {
				showImage(itemView, R.id.imvItemGroup, styleForm1.isClub);
				showImage(itemView, R.id.imvItemUpIcon, styleForm1.isUp);
			} else if (2 == commentType) {
				// Type 2 shows a separate reward badge, and only when the reward is positive.
				int rewardCoin = styleForm1.rewardCoin;
				if (itemView != null && rewardCoin > 0) {
					LinearLayout lnrRewardLayout = (LinearLayout) itemView.findViewById(R.id.lnrItemRewardLayout);
					TextView lnrRewardCount = (TextView)lnrRewardLayout.findViewById(R.id.lnrItemRewardCount);
					lnrRewardCount.setText(String.valueOf(rewardCoin));
					lnrRewardLayout.setVisibility(View.VISIBLE);
				}
			} else if (4 == commentType) {
				int rewardCoin = styleForm1.rewardCoin;
				if (itemView != null) {
					TextView tvwItemRewardCount = (TextView) itemView
							.findViewById(R.id.tvwItemOperCount);
					if (rewardCoin > 0 && tvwItemRewardCount != null) {
						// Type 4 formats the reward into an operation string, again only when it
						// is positive.
						tvwItemRewardCount.setText(context.getString(R.string.c_str_comm_item_oper2, rewardCoin));
						tvwItemRewardCount.setVisibility(View.VISIBLE);
					}
				}
			}
			// 注册
			boolean isClub = styleForm1.isClub;
			boolean isUp = styleForm1.isUp;
			// 头像和顶
			if (itemView != null) {
				ImageView comClub = (ImageView) itemView.findViewById(R.id.imvItemGroup);
				ImageView comUp = (ImageView) itemView.findViewById(R.id.imvItemUpIcon);
				// 修正子节点的位置
				if (isClub && comClub != null) {
					// The club icon is pinned to the right when the up icon is absent or hidden,
					// so it does not leave a gap where the up icon would sit.
					if (!isUp || (comUp != null && comUp.getVisibility() == View.GONE)) {
						// 注意为ImageView设置backgroud后，取不到正确的ImageView宽度
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						comClub.setLayoutParams(params);
					}
				}
				// 绑定UI元素
				registerHolder(comClub, 16);
			}
			// 是否隐藏分割线
			if (isLast) {
				View itemDividerView = itemView
						.findViewById(R.id.lnrItemDivider);
				itemDividerView.setVisibility(View.GONE);
			}
			// 是否支持排版点击事件
			if (!styleForm1.isCommentDetail
					&& (!TextUtils.isEmpty(styleForm1.href) || !TextUtils
							.isEmpty(styleForm1.replyHref))) {
				itemView.setBackgroundResource(R.drawable.list_item_selector);
				TextView userName = (TextView) itemView.findViewById(R.id.tvwItemUserName);
				userName.setTextColor(context.getResources().getColor(R.color.mark_text_color));
			}
			// 是否支持回复事件(忽略排版点击)
			if (!TextUtils.isEmpty(styleForm1.replyHref)) {
				// 评论回复点击事件
				OnClickListener nameClcikListener = new ReplyClickListener(
						this, styleForm1);
				itemView.setOnClickListener(nameClcikListener);
			}
		}
		return itemView;
	}

	/**
	 * 显示操作选择对话框
	 */
	void showOperationDialog(String href, String optionHref, String info, View itemView) {
		// Two options are offered when optionHref is non-empty, otherwise one.
		// DialogOptionClickListener receives both hrefs, the info and the item view to act on the
		// choice.
		String[] items = !TextUtils.isEmpty(optionHref)
				? new String[] { getContext().getString(2131362636), getContext().getString(2131362624) }
				: new String[] { getContext().getString(2131362624) };
		new CommonDialogBuilder(getContext()).setTitle(2131361961)
				.setNegativeButton(2131362706, new CancelDialogListener(this))
				.setItems(items, new DialogOptionClickListener(this, optionHref, itemView, href, info))
				.create().show();
	}

	/**
	 * 设置计数文本
	 * 
	 * @param itemId
	 *            视图Id
	 * @param count
	 *            计数
	 * @Title: setCountText
	 */
	static void setCountText(View parentView, int itemId, int count) {
		// Only positive counts are written and made visible. A zero count leaves the view in its
		// layout state, usually hidden.
		if (parentView != null && itemId != 0) {
			TextView countTextView = (TextView) parentView.findViewById(itemId);
			if (count > 0 && countTextView != null) {
				countTextView.setText(String.valueOf(count));
				countTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示子节点图片
	 * 
	 * @param parentView
	 *            父节点
	 * @param itemId
	 *            子节点id
	 * @param bindUI
	 *            是否显示
	 * @Title: showImage
	 */
	private void showImage(View parentView, int itemId, boolean bindUI) {
		// Visibility is only ever turned on, never off. The view is registered as a holder whether
		// or not it is shown.
		if (parentView != null && itemId != 0) {
			ImageView imageView = (ImageView) parentView.findViewById(itemId);
			// 显示子节点
			if (bindUI && imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
			// 注册
			registerHolder(imageView, 16);
		}
	}

	/**
	 * 设置文本内容
	 * 
	 * @param parentView
	 *            父节点
	 * @param itemId
	 *            子节点id
	 * @param text
	 *            文本
	 * @Title: setTextHtml
	 */
	private void setTextHtml(View parentView, int itemId, String text) {
		// Text is parsed with Html.fromHtml before display. Empty text leaves the view unchanged,
		// but it is registered either way.
		if (parentView != null && itemId != 0) {
			TextView textView = (TextView) parentView.findViewById(itemId);
			if (!TextUtils.isEmpty(text) && textView != null) {
				CharSequence contentText = Html.fromHtml(text);
				textView.setText(contentText);
				textView.setVisibility(View.VISIBLE);
			}
			// 注册按钮事件
			registerHolder(textView, 2);
		}
	}

	/**
	 * 启动线程处理html输出
	 *
	 * @Title: startTextLoad
	 * @param parentView
	 * @param itemId
	 * @param text
	 * @Return void
	 */
	private void startTextLoad(View parentView, int itemId, String text, int index, boolean isItemCell, int refreshId, StyleForm9 styleForm) {
		// Work is handed to HtmlTextLoadTask and returns at once; the view is filled when the task
		// completes.
		HtmlTextLoadTask dti = new HtmlTextLoadTask(this, text, parentView, itemId, refreshId, index, isItemCell, styleForm);
		dti.execute();

	}

	/**
	 * 限制用户昵称的显示宽度
	 */
	void adjustUserNameWidth(View parentView, int itemId, int index, boolean isItemCell, StyleForm9 styleForm) {
		// Budget example: contentWidth 804 with a 45px club icon and 5dp = 15px gives 744; a 45px
		// up icon brings it to 684. A child cell then subtracts childHeights[index] and 24dp; an
		// item subtracts itemHeights[index].
		if (parentView != null) {
			TextView nameView = (TextView) parentView.findViewById(itemId);
			int maxWidth = contentWidth;
			if (1 == commentType || styleForm.isCommentDetail) {
				if (styleForm.isClub) {
					maxWidth = maxWidth - BitmapUtils.getBitmapSize(R.drawable.comment_club).width - ViewUtils.dipToPx(5.0F);
				}
				if (styleForm.isUp) {
					maxWidth = maxWidth - BitmapUtils.getBitmapSize(R.drawable.comment_up).width - ViewUtils.dipToPx(5.0F);
				}
			}
			int nameWidth;
			if (isItemCell) {
				nameWidth = maxWidth - childHeights[index] - ViewUtils.dipToPx(24.0F);
			} else {
				nameWidth = maxWidth - itemHeights[index];
			}
			if (!TextUtils.isEmpty(styleForm.userName)
					&& (int) Layout.getDesiredWidth(styleForm.userName, nameView.getPaint()) > nameWidth) {
				nameView.setWidth(nameWidth);
			}
			registerHolder(nameView, 2);
		}
	}

	/**
	 * 显示评论内容
	 * 
	 * @param parentView
	 *            父视图
	 * @param itemId
	 *            元素Id
	 * @param value
	 *            评论内容
	 * @param maxRows
	 *            最大显示行数
	 * @param score
	 *            评论分数
	 * @Title: setCommentText
	 */
	private TextView setCommentText(View parentView, int itemId, String value,
			int maxRows, int score) {
		// Returns null when either id is missing, or when there is neither text nor a positive
		// score. The show-all listener would then hold a null text view.
		TextView commentTextView = null;
		if (parentView != null && itemId != 0) {
			if (!TextUtils.isEmpty(value) || score > 0) {
				// 处理短评加入分割项
				if (!TextUtils.isEmpty(value)
						&& 3 == commentType) {
					// For type 3 the content is split on carriage return. Example: "Nice plot\rX"
					// gives ["Nice plot", "X"]: the first part becomes the comment, the second is
					// parsed as a detail position. Any other part count leaves value intact.
					String[] reviewTextInfos = value.split("\\\r");
					if (reviewTextInfos != null && reviewTextInfos.length == 2) {
						// 取得短评内容
						value = reviewTextInfos[0];
						String detailPositionInfo = reviewTextInfos[1];
						// 获取看点文本
						detailPositionInfo = StyleHelper
								.parseDetailPosition(detailPositionInfo);
						if (!TextUtils.isEmpty(detailPositionInfo)) {
							TextView detailPositionView = (TextView) parentView
									.findViewById(R.id.tvwItemKd);
							detailPositionView.setText(getContext()
									.getString(R.string.c_str_comm_item_kd,
											detailPositionInfo));
							detailPositionView.setVisibility(View.VISIBLE);
						}
					}
				}
				commentTextView = (TextView) parentView.findViewById(itemId);
				// A non-positive maxRows leaves line count and ellipsizing at the view's defaults.
				if (maxRows > 0) {
					commentTextView.setMaxLines(maxRows);
					commentTextView.setEllipsize(TextUtils.TruncateAt.END);

				}

				//【启动线程处理】输出内容
				TextLoadTask textLoadTask = new TextLoadTask(this, commentTextView, score, value);
				textLoadTask.execute();

			}
		}
		return commentTextView;
	}

	/**
	 * 生成评分星级及评论内容
	 * 
	 * @param score
	 *            评论分数
	 * @param text
	 *            评论内容
	 */
	SpannableStringBuilder buildScoreText(int score, String text) {
		// Example: score 3 gives 3 full and 2 empty stars, two non-breaking spaces, then the text.
		// Score 7 gives 5 full stars and no empty ones, since 5 - 7 is negative. Score 0 adds no
		// stars or spacing.
		int starSize = ViewUtils.dipToPx(16.0F);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (score > 0) {
			// 实心星
			for (int i = 0; i < score && i < 5; i++) {
				SpannableString star = new SpannableString("star_full");
				Drawable drawable = getResources().getDrawable(R.drawable.rating_star_full);
				drawable.setBounds(0, 0, starSize, starSize);
				// The span covers all 9 characters of the "star_full" placeholder, so the drawable
				// replaces the whole word. The empty star at 1026 spans 10 characters for
				// "star_empty".
				star.setSpan(new DrawableImageSpan(drawable), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.append(star);
			}
			// 空心星
			for (int i = 0; i < 5 - score; i++) {
				SpannableString star = new SpannableString("star_empty");
				Drawable drawable = getResources().getDrawable(R.drawable.rating_star_empty);
				drawable.setBounds(0, 0, starSize, starSize);
				star.setSpan(new DrawableImageSpan(drawable), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.append(star);
			}
			builder.append(Html.fromHtml("&nbsp;&nbsp;"));
		}
		// The text goes through ViewTextHelper with the pullover and observer so inline images in
		// the HTML can load asynchronously.
		builder.append(ViewTextHelper.buildImageHtml(text, drawablePullover, styleDrawableObserver));
		return builder;
	}


	/**
	 * 参数取得(整型)
	 * 
	 * @param key
	 * @return
	 */
	private int getLayoutInt(String key) {
		// Falls back to 0 when no StyleLayout is attached.
		int result = 0;
		StyleLayout styleLayout = getStyleLayout();
		if (styleLayout != null) {
			result = styleLayout.getIntArg(key);
		}
		return result;
	}

}
