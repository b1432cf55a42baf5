/*
 * Turns a FormEntity of the TOP_TXT style into a vertical block: an optional caption row, then a
 * grid of text cells with rowCol columns, each cell inflated from one StyleForm3 item. Passed a
 * single StyleForm instead, it renders just that one cell. When recordCount is larger than the
 * number of items loaded, onPrepareData records a StylePagination, which onBindData hands to a
 * "more" listener and clearHolders drops. getSubView walks the tree built in onPrepareData to find
 * the cell under a touch point, so it depends on rootLayout and entity from the last prepare.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.IconView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 * 文字类型样式 上标题、下多排文字列表
 */
public class StyleTopTxtFormView extends FormView {

	/**
	 * Created at most once per prepare cycle (only while null); reset by clearHolders so the next
	 * prepare can build a fresh one.
	 */
	private StylePagination pageInfo;
	private LinearLayout rootLayout;
	/**
	 * Kept so getSubView can read rowCol and recordCount of the last prepared entity.
	 */
	private FormEntity entity; //数据实体

	public StyleTopTxtFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleTopTxtFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.TOP_TXT;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extraData) {
		// Layout is rebuilt from scratch on each call; whatever ends up in contentView, possibly
		// null, is attached at the end.
		super.onPrepareData(data, extraData);

		View contentView = null;
		if (data != null) {
			if (data instanceof FormEntity) {
				final FormEntity entity = (FormEntity) data;
				this.entity = entity;
				//
				boolean show_end_driver = false; //显示块尾部的分割线
				int tabIndex = 0; //格子对应的栏目及位置
				boolean hasCaption = false; //是否有标题
				//
				rootLayout = null;
				if (rootLayout == null) {
					rootLayout = new LinearLayout(getContext());
					rootLayout.setOrientation(LinearLayout.VERTICAL);
				}
				//content
				if (null != entity && entity.style == NdDataConst.FormStyle.TOP_TXT && entity.dataItemList != null && !entity.dataItemList.isEmpty()) {
					// Block-level options come from extraData; a missing Bundle keeps the
					// defaults: no end divider, tab 0, no caption.
					if (null != extraData) {
						show_end_driver = extraData.getBoolean("tag_show_end_driver", false);
						tabIndex = extraData.getInt("item_sub_tab_index", 0);
						// The caption is shown only when the "formtype" key is present, whatever
						// its value, and the caption text is non-empty.
						hasCaption = extraData.containsKey("formtype");
					}
					//标题一块
					if (hasCaption && !TextUtils.isEmpty(entity.caption))
					{
						LinearLayout rowlayout = new LinearLayout(getContext());
						rowlayout.setOrientation(LinearLayout.HORIZONTAL);
						rowlayout.setGravity(Gravity.CENTER_VERTICAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewUtils.dipToPx(36));
						rootLayout.addView(rowlayout, params);
						//
						LinearLayout line = new LinearLayout(getContext());
						line.setBackgroundResource(R.color.uniform_red);
						// Registered holders are released through clearHolders.
						registerHolder(line, 4);
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewUtils.dipToPx(5), ViewGroup.LayoutParams.FILL_PARENT);
						rowlayout.addView(line, ll);
						//
						TextView title = new TextView(getContext());
						title.setGravity(Gravity.CENTER_VERTICAL);
						title.setTextColor(this.getResources().getColor(R.color.uniform_black));
						title.setTextSize(14);
						title.setSingleLine(true);
						title.setText(entity.caption);
						registerHolder(title, 2);
						ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						ll.leftMargin = ViewUtils.dipToPx(7.5f);
						rowlayout.addView(title, ll);
						//
						LinearLayout cross = new LinearLayout(getContext());
						cross.setBackgroundResource(R.drawable.line_rank_style_repeat);
						LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						rootLayout.addView(cross, params0);
					}
					//分页
					int recordNum = entity.recordCount;
					int pageSize = entity.dataItemList.size();
					// Pagination is needed only when the server holds more records than this page
					// carries, e.g. recordCount 20 with 8 items gives pageSize 8 on page 1.
					if (recordNum > pageSize && pageInfo == null)
					{
						pageInfo = new StylePagination();
						pageInfo.tabIndex = tabIndex;
						pageInfo.pageIndex = 1;
						pageInfo.pageSize = pageSize;
						pageInfo.recordNum = entity.recordCount;
						pageInfo.listButtonAction = entity.listButtonAction;
						pageInfo.formView = this;
					}
					//格子
					int rowCol = entity.rowCol > 0 ? entity.rowCol : 1; //每排显示的列数 
					// Ceiling division for the row count: 7 items with rowCol 3 gives 7 % 3 = 1,
					// so 7 / 3 + 1 = 3 rows; cells 7 and 8 of the last row fall past pageSize and
					// become empty placeholders.
					int rowNum = (pageSize % rowCol == 0) ? (pageSize / rowCol) : ((pageSize / rowCol) + 1);
					LinearLayout.LayoutParams tbParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// This single vmParam instance, with weight 1, is passed to every cell, so
					// columns share the width equally and a height set for one cell is carried by
					// the same object for the cells after it.
					LinearLayout.LayoutParams vmParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					vmParam.weight = 1;
					LinearLayout.LayoutParams vdParam = new LinearLayout.LayoutParams((int) (this.getContext().getResources().getDimension(R.dimen.px_1)), LinearLayout.LayoutParams.FILL_PARENT);
					for (int row = 0; row < rowNum; row++)
					{
						LinearLayout ll = new LinearLayout(getContext());
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setGravity(Gravity.CENTER_VERTICAL);
						//
						boolean notAlignCenter = false;
						for (int col = 0; col < rowCol; col++)
						{
							boolean dataEnabledFlag = false;
							View item = null;
							int tag = row * rowCol + col;
							if (tag < pageSize)
							{
								final FormEntity.StyleForm sfm = entity.dataItemList.get(tag);
								if (sfm != null && sfm instanceof FormEntity.StyleForm3) {
									FormEntity.StyleForm3 sf = (FormEntity.StyleForm3) sfm;
									//左对齐
									if (sf.align == 1) {
										notAlignCenter = true;
									}
									//
									item = createItemView(sf);
									if (null != item) {
										dataEnabledFlag = true;
										//
										if (TextUtils.isEmpty(sf.rightHref)) {
											// Applied only when there is no rightHref;
											// setOnClickListener replaces any listener
											// createItemView already put on item_left.
											item.findViewById(R.id.item_left).setOnClickListener(new TxtFormLeftClickListener(this, sf));
										}
									}
								}
							}
							//若创建失败，则使用空View占位
							if (item == null) {
								item = new LinearLayout(getContext());
							}
							// Placeholder cells get the same background, so an incomplete last row
							// still looks uniform.
							item.setBackgroundResource(R.drawable.bg_other_style_item_selector);
							//有效的格子设置数据有效
							if (dataEnabledFlag) {
								// getSubView stops its descent at views carrying this tag, so
								// empty placeholders are never reported as touched cells.
								item.setTag(new EnabledFlag());
							}
							//剔除掉最后一行的底部分割线
							if (row != rowNum - 1 || show_end_driver) {
								View divH = item.findViewById(R.id.div_h);
								if (divH != null) {
									divH.setVisibility(View.VISIBLE);
									ViewGroup.LayoutParams _vlp = divH.getLayoutParams();
									if (_vlp != null && _vlp instanceof LinearLayout.LayoutParams) {
										LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) _vlp;
										vlp.setMargins(0, 0, 0, 0);
										//
										if (notAlignCenter) {
											int margin = ViewUtils.dipToPx(15);
											if (col == 0) {
												vlp.setMargins(margin, 0, 0, 0);
											}
											else if (col == rowCol - 1) {
												vlp.setMargins(0, 0, margin, 0);
											}
										}
										else {
											if (rowCol > 1) {
												vlp.setMargins(0, 0, 0, 0);
											}
											else {
												vlp.setMargins(ViewUtils.dipToPx(9), 0, ViewUtils.dipToPx(9), 0);
											}
										}
										divH.setLayoutParams(vlp);
									}
								}
							}
							//若分列，则为每一列指定高度、居中样式
							if (rowCol > 1) {
								if (notAlignCenter) {
									if (!dataEnabledFlag) {
										vmParam.height = ViewUtils.dipToPx(58);
									}
								}
								else {
									vmParam.height = ViewUtils.dipToPx(43.5f);
								}
								TextView txt = (TextView) item.findViewById(R.id.txt_num);
								if (txt != null) {
									txt.setGravity(Gravity.CENTER);
								}
							}
							//两列间距
							ll.addView(item, vmParam);
							// A 1px separator goes between columns but not after the last; next to
							// an empty cell it is INVISIBLE, so it keeps its width and the columns
							// stay aligned.
							if ((col != rowCol - 1)) {
								LinearLayout xLine = new LinearLayout(getContext());
								xLine.setBackgroundResource(R.drawable.line_row_style_repeat);
								xLine.setVisibility(dataEnabledFlag ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
								ll.addView(xLine, vdParam);
							}
						}
						rootLayout.addView(ll, tbParam);
					}
				}
				contentView = rootLayout;
			}
			else if (data instanceof FormEntity.StyleForm) {
				// This path renders one item on its own, with no caption, dividers or pagination.
				final FormEntity.StyleForm _sf = (FormEntity.StyleForm) data;
				extraData.getInt("data_index");
				//
				if (_sf != null && _sf instanceof FormEntity.StyleForm3) {
					contentView = createItemView((FormEntity.StyleForm3)_sf);
				}
			}
		}
		attachContent(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final void clearHolders() {
		super.clearHolders();
		pageInfo = null;
	}

	@Override
	public final <E> void onBindData(E data, Bundle extraData) {
		// Pagination is published only for the active tab; hasNext selects which listener receives
		// it, and hasMore is true exactly when onPrepareData created a StylePagination.
		if (tabIndex == curTabIndex)
		{
			if (hasNext)
			{
				if (viewMoreListener != null)
				{
					viewMoreListener.setPagination(pageInfo);
					viewMoreListener.setHasMore(pageInfo != null);
				}
			}
			else
			{
				if (layoutMoreListener != null)
				{
					layoutMoreListener.setPagination(pageInfo);
					layoutMoreListener.setHasMore(pageInfo != null);
				}
			}
		}
	}

	/**
	 * 创建
	 * @param sf
	 * @return
	 */
	private View createItemView(FormEntity.StyleForm3 sf) {
		// The align value picks the layout: 2 and any other value besides 1 fill icons, badge and
		// texts below, while 1 fills only left and right text plus the hot badge and returns
		// early.
		View itemView = null;
		if (null != sf) {
			if (sf.align == 2) {
				itemView = View.inflate(getContext(), 2130903351, null);
			}
			else if (sf.align == 1)
			{
				itemView = View.inflate(getContext(), 2130903349, null);
				setTextView(itemView, R.id.txt_num_right, sf.right);
				setTextView(itemView, R.id.txt_id_left, sf.left);
				//
				int isHot = sf.isNHot;
				if (null != itemView) {
					View hot = itemView.findViewById(R.id.discount_iv);
					// The hot badge is shown only when isNHot is exactly 1; otherwise it keeps the
					// layout's own visibility.
					if (hot != null && isHot == 1) {
						hot.setVisibility(View.VISIBLE);
					}
				}
				//
				if (!TextUtils.isEmpty(sf.leftHref) && TextUtils.isEmpty(sf.rightHref)) {
					itemView.setOnClickListener(new TxtFormLeftAlignedItemClickListener(this, sf));
				}
				return itemView;
			}
			else {
				itemView = View.inflate(getContext(), 2130903350, null);
			}
			int isSort = sf.hasSort;
			if (null != itemView) {
				TextView typeTxt = (TextView) itemView.findViewById(R.id.txt_type);
				StyleHelper.setLevelBadge(typeTxt, isSort);
			}
			//左侧头像
			setIconView(itemView, R.id.left_icon, sf.leftIcon);
			//数字索引(标题)
			setTextAndAction(itemView, R.id.txt_num, sf.left, sf.leftHref);
			//右侧图标
			setIconView(itemView, R.id.right_icon, sf.rightIcon);
			//右侧文字
			setTextAndAction(itemView, R.id.txt_num2, sf.right, null);
			//介绍
			setTextAndAction(itemView, R.id.txt_intro, sf.introduce, null);
			//
			//绑定书籍区域点击操作
			if (!TextUtils.isEmpty(sf.leftHref)
				&& TextUtils.isEmpty(sf.rightHref)) {
				itemView.findViewById(R.id.item_left).setOnClickListener(new TxtFormBookAreaClickListener(this, sf));
			}
			//绑定右侧直接点击区域
			if (!TextUtils.isEmpty(sf.rightHref)) {
				bindClickListener(itemView.findViewById(R.id.txt_num), sf.getFormStyle(), sf);
				bindClickListener(itemView.findViewById(R.id.item_left_rel), sf.getFormStyle(), sf);

				//右侧关键字
				final View imageAndTitle = itemView.findViewById(R.id.item_left_rel);
				imageAndTitle.setOnClickListener(new TxtFormRightClickListener(this, sf));
			}
		}
		return itemView;
	}

	/**
	 * 设置View显示文字
	* 当NdActionUrl为searchbook时将文字居中
	 */
	private static void setTextAndAction(View view, int idResId, String text, String action) {
		// An action whose parsed name is "searchbook" centres both the item_left container and the
		// text, shrinks the text to wrap content with at most 5 ems, and clears padding. Text is
		// trimmed before display; empty text hides the view with GONE.
		if (view != null && idResId != 0) {
			TextView txt = (TextView) view.findViewById(idResId);
			if (txt != null) {
				if (!TextUtils.isEmpty(action)) {
					NdActionUrl actionUrl = NdActionUrl.parse(action);
					if (actionUrl != null) {
						if ("searchbook".equals(actionUrl.getName())) {
							View v = view.findViewById(R.id.item_left);
							if (v != null) {
								v.setPadding(0, 0, 0, 0);
								if (v instanceof LinearLayout) {
									((LinearLayout) v).setGravity(Gravity.CENTER);
								}
							}
							//
							ViewGroup.LayoutParams _lp = txt.getLayoutParams();
							if (_lp != null && _lp instanceof LinearLayout.LayoutParams) {
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _lp;
								lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
								lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
								lp.gravity = Gravity.CENTER;
								lp.weight = 0;
								txt.setLayoutParams(lp);
								//
								txt.setMaxEms(5);
							}
							//
							txt.setPadding(0, 0, 0, 0);
							txt.setGravity(Gravity.CENTER);
							txt.setVisibility(View.VISIBLE);
						}
					}
				}
				//
				if (!TextUtils.isEmpty(text)) {
					txt.setText(text.trim());
					txt.setVisibility(View.VISIBLE);
				}
				else {
					txt.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setIconView(View view, int idResId, String imgUrl) {
		// Nothing is loaded without drawablePullover or a non-empty URL, so the icon keeps its
		// layout visibility; a loaded icon is a 23dp square.
		if (view != null && idResId != 0 && drawablePullover != null) {
			IconView iv = (IconView) view.findViewById(idResId);
			if (iv != null && !TextUtils.isEmpty(imgUrl)) {
				iv.setDrawablePullover(drawablePullover);
				int defsize = ViewUtils.dipToPx(23);
				iv.setIconShapeEx(defsize, defsize);
				iv.setIcon(imgUrl);
				iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取格子中对应坐标下的视图
	 */
	@Override
	public final View getSubView(int x, int y) {
		View subView = null;
		if (entity != null) {
			// Multi-column grids descend from rootLayout, subtracting each view's left/top offset
			// from the point, until a view tagged with an enabled EnabledFlag is found or the
			// descent reaches a non-ViewGroup or no child.
			if (entity.rowCol > 1) {
				subView = rootLayout;
				while (subView != null && subView instanceof ViewGroup) {
					x -= subView.getLeft();
					y -= subView.getTop();
					subView = findTouchedChild(subView, x, y);
					if (subView != null) {
						Object tag = subView.getTag();
						if (tag != null && tag instanceof EnabledFlag && ((EnabledFlag)tag).enabled) {
							break;
						}
					}
				}
			}
			else {
				// A single-column block holding one record looks for the item_left_rel area under
				// the point and falls back to the whole rootLayout; with more records it returns
				// the touched row of rootLayout.
				if (entity.recordCount == 1) {
					View v = findTouchedChild(rootLayout, x, y);
					while (v != null && v instanceof ViewGroup) {
						x -= v.getLeft();
						y -= v.getTop();
						v = findTouchedChild(v, x, y);
						if (v != null && v.getId() == R.id.item_left_rel) {
							subView = v;
							break;
						}
					}
					//
					subView = subView != null? subView : rootLayout;
				}
				else {
					subView = findTouchedChild(rootLayout, x, y);
				}
			}
		}
		return subView;
	}

	/**
	 * 设置View显示文字
	 */
	private static void setTextView(View view, int idResId, String text) {
		// Unlike setTextAndAction, empty text leaves the view's visibility unchanged and the text
		// is not trimmed.
		if (view != null && idResId != 0) {
			TextView txt = (TextView) view.findViewById(idResId);
			if (txt != null && !TextUtils.isEmpty(text)) {
				txt.setText(text);
				txt.setVisibility(View.VISIBLE);
			}
		}
	}
}
