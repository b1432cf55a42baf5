/*
 * Builds the view for a community-style form. onPrepareData turns a FormEntity into a vertical
 * container and attaches it only on a fresh build; onBindData then hands the pagination state to a
 * more-button listener and resets the update mode. The first item's showType picks the layout: for
 * 0, its chatShowType picks a two-column grid or a horizontal strip; otherwise a grid of rowCol
 * columns, a plain list, or a list under a sub-caption. A form with another style or no items gets
 * an empty-state image and caption. The container, pager and sub-caption fields persist between
 * calls, so append and remove updates extend or trim the existing container.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.util.SwipeGestureDetector;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

/**
 * Form view for FormStyle.COMMUNITY, registered through getStyleType; the per-item views it builds
 * come from createView called again with a single StyleForm item.
 */
public class StyleCommunityFormView extends FormView {

    /**
     * Root view returned by createView; dropped on each fresh build (updateMode NONE) and kept
     * otherwise so APPEND and REMOVE work on the rows already in it.
     */
    private LinearLayout container;
    /**
     * Created only by buildHorizontalScroll; onInterceptTouchEvent reads its scroll offset, and it
     * stays null for every other layout.
     */
    private HorizontalScrollView scrollView;
    /**
     * Created at most once, when the form reports more records than it delivered; onBindData
     * passes it to the more listener, and its presence decides whether the more button shows.
     */
    private StylePagination pager;

    public StyleCommunityFormView(Context context) {
        super(context);
    }

    public StyleCommunityFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Reports COMMUNITY so this view is matched to forms whose style is FormStyle.COMMUNITY.
     */
    @Override
    public final Enum<?> getStyleType() {
        return FormStyle.COMMUNITY;
    }
    
    /**
     * Dropping the pager here means the next prepare builds a new one from fresh record counts
     * instead of reusing the old page state.
     */
    @Override
    public final void clearHolders() {
        super.clearHolders();
        pager = null;
    }

    /**
     * The built view is attached only on a fresh build; for APPEND or REMOVE the container is
     * already attached and createView changes it in place.
     */
    @Override
    public final <E> void onPrepareData(E data, Bundle args) {
        super.onPrepareData(data, args);
        
        // Runs for every update mode, because the append and remove work happens inside
        // createView.
        View viewChild = createView(data, args);
        if (this.updateMode == UpdateMode.NONE) {
            attachContent(viewChild, new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Returns the whole form container when given a FormEntity, or a single item view when given a
     * StyleForm (args may then be null, giving index 0 and size 0). Returns null for null data,
     * other types, or an item whose showType createItemView does not handle.
     */
    @SuppressWarnings("rawtypes")
    private <E> View createView(E data, Bundle args) {
        View view = null;

        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity form = (FormEntity) data;
                
                // A fresh build starts from a new container so rows from an earlier load are not
                // kept.
                if (this.updateMode == UpdateMode.NONE) {
                    // 刷新时重新创建容器
                    container = null;
                }

                // A form of another style, or with a null or empty item list, falls through to the
                // empty-state branch below.
                if (form != null && form.style == FormStyle.COMMUNITY
                        && form.dataItemList != null
                        && !form.dataItemList.isEmpty()) {
                    // The whole form's layout comes from the first item alone; getShowType gives
                    // -1 when that item is not a StyleForm21, and -1 matches no branch, which
                    // leaves the container unchanged.
                    int showType = getShowType(form.dataItemList.get(0));
                    if (showType == 0) {
                        FormEntity.StyleForm chatForm = form.dataItemList.get(0);
                        int chatShowType = -1;
                        // chatShowType stays -1 for a non-StyleForm21 first item, so neither chat
                        // layout is built.
                        if (chatForm != null && chatForm instanceof FormEntity.StyleForm21) {
                            chatShowType = 
                                    ((FormEntity.StyleForm21) chatForm).chatShowType;
                        }
                        // Two-column chat grid: each row is a left spacer, then for each column an
                        // item followed by another spacer, so items sit between equal 5dp gaps.
                        if (chatShowType == 0) {
                            if (container == null) {
	                            container = new LinearLayout(getContext());
	                            container.setOrientation(LinearLayout.VERTICAL);
	                            container.setPadding(0, 0, 0, ViewUtils.dipToPx(15f));
	                            container.setBackgroundResource(R.color.bg_round_corner);
    						}
                            int itemCount = form.dataItemList.size();
                            // A pager is needed only when the server holds more records than this
                            // page delivered; for example, recordCount 30 with 10 items gives
                            // pageIndex 1, pageSize 10 and recordNum 30.
                            if (form.recordCount > itemCount && pager == null) {
                                int listIndex = args.getInt("item_list_index", 0);
                                pager = new StylePagination();
                                pager.tabIndex = listIndex;
                                pager.pageIndex = 1;
                                pager.pageSize = itemCount;
                                pager.recordNum = form.recordCount;
                                pager.listButtonAction = form.listButtonAction;
                                pager.formView = this;
                            }
                            // REMOVE trims the existing container through removeExtraChildren and
                            // builds no rows.
                            if (this.updateMode == UpdateMode.REMOVE) {
                            	removeExtraChildren(container);
                            } else {
	                            // Row building starts at the index getAppendedCount returns, so
	                            // that many leading rows are skipped rather than rebuilt.
	                            int appendedCount = getAppendedCount(container);
	
	                            int column = 2;
	                            // Ceiling division: 5 items in 2 columns gives 2 + 1 = 3 rows, and
	                            // the last row's second slot (dataIndex 5) has no data.
	                            int row = itemCount % column == 0 ? (itemCount / column)
	                                    : (itemCount / column + 1);
	
	                            int itemPaddingTop = ViewUtils.dipToPx(10f);
	                            int itemPaddingHorizontal = ViewUtils.dipToPx(1f);// 第一个和最后一个item的边沿距离
	
	                            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
	                                    LayoutParams.MATCH_PARENT,
	                                    LayoutParams.WRAP_CONTENT);
	                            LinearLayout.LayoutParams fillLp = new LinearLayout.LayoutParams(
	                            		ViewUtils.dipToPx(5f),
	                                    LayoutParams.WRAP_CONTENT);
	                            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
	                                    LayoutParams.MATCH_PARENT,
	                                    LayoutParams.WRAP_CONTENT);
	                            itemLp.weight = 1;
	                            // Rows and data slots are tied by dataIndex = i * column + j, so
	                            // row 1, column 1 of a two-column grid shows item 3.
	                            for (int i = appendedCount; i < row; i++) {
	                                LinearLayout rowContainer = new LinearLayout(getContext());
	                                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
	                                rowContainer.setGravity(Gravity.CENTER_VERTICAL);
	                                rowContainer.setPadding(itemPaddingHorizontal,
	                                		itemPaddingTop, itemPaddingHorizontal,
	                                        0);
	                                rowContainer.addView(new LinearLayout(getContext()), fillLp);// 左侧占位view
	                                for (int j = 0; j < column; j++) {
	                                    int dataIndex = i * column + j;
	                                    FormEntity.StyleForm formData = null;
	                                    View itemView = null;
	                                    // Slots past the end of the data, and null or
	                                    // non-StyleForm21 items, leave itemView null and get a
	                                    // placeholder below.
	                                    if (dataIndex < itemCount) {
	                                        formData = form.dataItemList.get(dataIndex);
	                                        if (formData != null
	                                                && formData instanceof FormEntity.StyleForm21) {
	                                            final FormEntity.StyleForm21 formData_ = (FormEntity.StyleForm21) formData;
	                                            // Calls createView with null args, so the item view
	                                            // is built with index 0 and size 0 and its layout
	                                            // follows the item's own showType.
	                                            itemView = createView(formData_, null);
	                                            if (itemView != null) {
	                                                itemView.setOnClickListener(new ResourceClickListener(
	                                                        this,
	                                                        formData_));
	                                            }
	                                        }
	                                    }
	
	                                    // An empty StyleForm21 builds a blank item that is made
	                                    // invisible, so the last row keeps the same column widths
	                                    // as full rows.
	                                    if (itemView == null) {
	                                        FormEntity.StyleForm21 formData_ = new FormEntity.StyleForm21();
	                                        itemView = createView(formData_, null);
	                                        if (itemView != null) {
	                                            itemView.setVisibility(View.INVISIBLE);// 占位view，使得gridview的行数对齐
	                                        }
	                                    }
	
	                                    rowContainer.addView(itemView, itemLp);
	                                    // Each item carries a weight of 1 in rowContainer, so
	                                    // items share the row width evenly while the fixed-width
	                                    // spacers keep the gaps.
	                                    rowContainer.addView(new LinearLayout(getContext()), fillLp);// 间隔占位view
	                                }
	
	                                container.addView(rowContainer, rowLp);
	                            }
                            }
                        } else if (chatShowType == 1) {
                            // The horizontal strip is rebuilt completely each time and gets no
                            // pager, whatever the record count.
                            buildHorizontalScroll(form);
                        }
                    } else if (showType == 1) {// 块模式
                        // Block grid: column count comes from the form's rowCol, defaulting to 4.
                        buildGridItems(form, args);
                    } else if (showType == 2) {// 列表模式
                        // The showType is passed on so every list item uses the same layout as the
                        // first item.
                        buildListItems(form, showType, args);
                    } else if (showType == 3) {
                        buildSubCaptionList(form, showType, args);
                    }
                } else { // 没有内容
                    // Empty state: the caption may hold two lines split by a carriage return, and
                    // only the first line is shown.
                    String caption = form.caption;
                    if (container == null) {
                        container = new LinearLayout(getContext());
                        container.setOrientation(LinearLayout.VERTICAL);
                    }

                    int marginTop = ViewUtils.dipToPx(60f);
                    // Splitting keeps only the text before the first carriage return and uses a
                    // smaller top margin. A caption like "abc\r" splits into one part, so it keeps
                    // the 60dp margin and the full text.
                    if (!TextUtils.isEmpty(caption) && caption.contains("\r")) {
                        String[] captionArray = caption.split("\\\r");
                        if ((captionArray != null) && (captionArray.length > 1)) {
                            caption = captionArray[0];
                            marginTop = ViewUtils.dipToPx(38f);
                        }
                    } else {
                        // With no carriage return, the image is placed a third of the way down the
                        // space left after the status bar, the caption block and the image. For
                        // example, a 1920px screen, a 75px status bar, 167dp = 501px at density 3
                        // and a 300px image give (1920 - 75 - 501 - 300) / 3 = 348px.
                        int mScreenHeight = getResources()
                                .getDisplayMetrics()
                                .heightPixels;
                        int mStatusHeight = StatusBarHeight.getHeightSync(getHostActivity());
                        int imageHeight = BitmapUtils.getDrawableSize(R.drawable.empty_orders_icon).height;
                        int captionHeight = ViewUtils.dipToPx(167f);
                        marginTop = (mScreenHeight - mStatusHeight 
                                - captionHeight - imageHeight) / 3;
                    }
                    // When hasNext is set, a fixed 27.5dp margin replaces either computed value.
                    if (hasNext) {
                        marginTop = ViewUtils.dipToPx(27.5f);
                    }

                    // 空白页布局
                    LinearLayout messageView = new LinearLayout(getContext());
                    messageView.setOrientation(LinearLayout.VERTICAL);

                    // The message view stacks the empty icon over the caption, both centred
                    // horizontally.
                    ImageView image = new ImageView(getContext());
                    image.setImageResource(R.drawable.empty_orders_icon);
                    LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageLp.gravity = Gravity.CENTER;
                    imageLp.topMargin = marginTop;
                    messageView.addView(image, imageLp);

                    TextView captionView = new TextView(getContext());
                    // An empty caption falls back to the empty_result string, and the result is
                    // formatted into the empty_hint template.
                    caption = (TextUtils.isEmpty(caption) ? getResources()
                            .getString(R.string.empty_result) : caption);
                    captionView.setText(getResources().getString(
                            R.string.empty_hint, caption));
                    captionView.setTextColor(getResources().getColorStateList(
                            R.color.common_smoke_text_color));
                    captionView.setTextSize(20);
                    LinearLayout.LayoutParams captionLp = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    captionLp.gravity = Gravity.CENTER;
                    captionLp.topMargin = ViewUtils.dipToPx(13f);
                    captionLp.bottomMargin = ViewUtils.dipToPx(27.5f);
                    messageView.addView(captionView, captionLp);

                    container.addView(messageView, new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
                
                // Every FormEntity path returns the shared container, including the horizontal
                // strip, which sits inside it.
                view = container;
            } else if (data instanceof FormEntity.StyleForm) {
                // Single-item path: data_index and data_size are read from args when present and
                // decide through isLastIndex whether the item's divider is hidden.
                FormEntity.StyleForm form = (FormEntity.StyleForm) data;
                int index = 0;
                int size = 0;
                if (args != null) {
                    index = args.getInt("data_index");
                    size = args.getInt("data_size");
                }
                // getShowType gives -1 for a non-StyleForm21 item, and createItemView builds
                // nothing for -1.
                int showType = getShowType(form);
                view = (form != null) ? createItemView(
                        (FormEntity.StyleForm21) form, showType,
                        isLastIndex(index, size)) : null;
            }
        }

        return view;
    }

    /**
     * Only the current tab on a fresh build updates the more button: viewMoreListener when hasNext
     * is set, otherwise layoutMoreListener. Each listener gets the pager, and the button is
     * visible only if a pager exists.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public final <E> void onBindData(E data, Bundle args) {
        // Other tabs skip the listener update, but the mode reset below still runs for them.
        if (this.tabIndex == this.curTabIndex) {
            if (this.updateMode == UpdateMode.NONE) {
                if (hasNext) {
                    if (viewMoreListener != null) {
                        viewMoreListener.setPagination(pager);
                        viewMoreListener.setMoreVisible(pager == null ? false : true);
                    }
                } else {
                    if (layoutMoreListener != null) {
                        layoutMoreListener.setPagination(pager);
                        layoutMoreListener.setMoreVisible(pager == null ? false : true);
                    }
                }
            }
        }

        // reset status
        this.updateMode = UpdateMode.NONE;
        // Together with the mode reset just above, this runs after every bind, so an APPEND or
        // REMOVE request covers exactly one prepare and bind cycle before building returns to
        // fresh mode.
        this.appendPosition = EdgeType.END;
    }
    
    /**
     * Adds a full-width, wrap-height child; a null container or null item view is ignored, so a
     * failed inflate or an unsupported showType leaves no gap.
     */
    private static void addItemView(LinearLayout container, View itemView) {
    	if ((container != null) && (itemView != null)) {
    		container.addView(itemView, 
    				new LinearLayout.LayoutParams(
    						LinearLayout.LayoutParams.MATCH_PARENT, 
    						LayoutParams.WRAP_CONTENT));
    	}
    }
    
	/**
	 * Always returns null, whatever the coordinates.
	 */
	@Override
	public final View getSubView(int x, int y) {
		// 暂时没用
		return null;
	}

    /**
     * Returns the item's showType, or -1 for null or non-StyleForm21 input, so callers can branch
     * on the value without casting.
     */
    private static int getShowType(FormEntity.StyleForm form) {
        return (form != null && form instanceof FormEntity.StyleForm21) ? ((FormEntity.StyleForm21) form).showType
                : -1;
    }

    /**
     * Inflates the layout for showType 0 to 3 and fills in the image, title and stat text; any
     * other showType returns null. When needLine is true the divider is hidden (layouts 2 and 3
     * only). Layout 2 items open their resource on click, and layout 3 items are clickable only
     * when resID is positive.
     */
    private View createItemView(FormEntity.StyleForm21 form, int showType,
            boolean needLine) {
        View itemView = null;

        if (form != null) {
            // Grid cell used by both grid builders: image, HTML title and stat line.
            if (showType == 0) {
                itemView = View.inflate(getContext(),
                        R.layout.style_form21_item_grid, null);
                if (form != null && itemView != null) {
                    setImage(itemView, R.id.form21_img, form.img);
                    setHtmlText(itemView, R.id.form21_top_title_text, form.title);
                    setHtmlText(itemView, R.id.form_accessory, form.statInfo);
                }
            } else if (showType == 1) {
                itemView = View.inflate(getContext(),
                		R.layout.style_form21_item_list_has_brief_intro, null);
                if (form != null && itemView != null) {
                    // Layout 1: avatar, title, optional level badge, icon and stat line.
                    setAvatar(itemView, form.img);
                    setHtmlText(itemView, R.id.form21_top_title_text, form.title);

                    String userLevelImg = form.userLevelImg;
                    // The level badge is loaded and shown only when the item has a badge image;
                    // otherwise the view keeps whatever visibility the layout gives it.
                    if (itemView != null && !TextUtils.isEmpty(userLevelImg)) {
                        ImageView ivUserLevel = (ImageView) itemView.findViewById(R.id.form21_user_level);
                        if (ivUserLevel != null) {
                            StyleHelper.loadBackgroundImage(ivUserLevel, null, userLevelImg,
                                    0, drawablePullover, styleDrawableObserver, null);
                            ivUserLevel.setVisibility(View.VISIBLE);
                        }
                    }

                    setImage(itemView, R.id.form21_brief_brief_img, form.icon);
                    setHtmlText(itemView, R.id.form_accessory, form.statInfo);
                }
            } else if (showType == 2) {
                itemView = View.inflate(getContext(),
                		R.layout.style_form21_item_list_has_image, null);
                if (form != null && itemView != null) {
                    setAvatar(itemView, form.img);
                    setHtmlText(itemView, R.id.form21_top_title_text, form.title);
                    setHtmlText(itemView, R.id.form_accessory, form.statInfo);
                    // needLine true hides the bottom divider, so the item the list treats as last
                    // has no trailing line.
                    if (needLine) {
                    	View lineView = itemView.findViewById(R.id.style_item_line);
                    	if (lineView != null) {
                    		lineView.setVisibility(View.GONE);
                    	}
                    }
                    itemView.setOnClickListener(new ResourceOpenClickListener(
                            this, form));
                }
            } else if (showType == 3) {
                itemView = View.inflate(getContext(),
                		R.layout.style_form21_item_list_has_caption, null);
                if (form != null && itemView != null) {
                    setHtmlText(itemView, R.id.form21_top_title_text, form.title);
                    setHtmlText(itemView, R.id.form_accessory,
                            form.statInfo);
                    if (needLine) {
                    	View lineView = itemView.findViewById(R.id.style_item_line);
                    	if (lineView != null) {
                    		lineView.setVisibility(View.GONE);
                    	}
                    }
                    // A non-positive resID leaves the row without a click listener.
                    if (form.resID > 0) {
                        itemView.setOnClickListener(new UserChatLoginClickListener(
                                this, form));
                    }
                }
            }
        }
        return itemView;
    }

    /**
     * Builds rows of rowCol (default 4) fixed 80dp cells; with a weight of 1 each, leftover row
     * width is shared equally. Pagination and REMOVE handling match the chat grid, and short rows
     * are padded with invisible blank cells.
     */
    private void buildGridItems(FormEntity form, Bundle args) {
        if (container == null) {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundResource(R.color.bg_round_corner);
        }

        int itemCount = form.dataItemList.size();
        int column = form.rowCol > 0 ? form.rowCol : 4;
        
        // Same pager rule as the chat grid: created once, only when recordCount exceeds the
        // delivered item count.
        if (form.recordCount > itemCount && pager == null) {
            int listIndex = args.getInt("item_list_index", 0);
            pager = new StylePagination();
            pager.tabIndex = listIndex;
            pager.pageIndex = 1;
            pager.pageSize = itemCount;
            pager.recordNum = form.recordCount;
            pager.listButtonAction = form.listButtonAction;
            pager.formView = this;
        }

        if (this.updateMode == UpdateMode.REMOVE) {
            removeExtraChildren(container);
        } else {
	        int appendedCount = getAppendedCount(container);
	
	        // Ceiling division: 10 items in 4 columns gives 2 + 1 = 3 rows, and the last row's
	        // third and fourth cells are placeholders.
	        int row = itemCount % column == 0 ? (itemCount / column) : (itemCount
	                / column + 1);

	        int itemPaddingTop = ViewUtils.dipToPx(11f);
	        int itemPaddingHorizontal = ViewUtils.dipToPx(15f);// 第一个和最后一个item的边沿距离
	        int itemPaddingBottom = ViewUtils.dipToPx(9f);
	        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
	                ViewUtils.dipToPx(80f), LayoutParams.WRAP_CONTENT);
	        itemLp.weight = 1;

	        // Starts at the index getAppendedCount returns, so that many leading rows are skipped
	        // on append.
	        for (int i = appendedCount; i < row; i++) {
	            LinearLayout rowView = new LinearLayout(getContext());
	            rowView.setOrientation(LinearLayout.HORIZONTAL);
	            rowView.setGravity(Gravity.CENTER_VERTICAL);
	            rowView.setPadding(itemPaddingHorizontal, itemPaddingTop,
	                    itemPaddingHorizontal, itemPaddingBottom);
	            for (int j = 0; j < column; j++) {
	                // dataIndex = i * column + j maps row and column back to the flat item list;
	                // with 4 columns, row 2 column 1 is item 9.
	                int dataIndex = i * column + j;
	                FormEntity.StyleForm formData = null;
	                View itemView = null;
	                if (dataIndex < itemCount) {
	                    formData = form.dataItemList.get(dataIndex);
	                    if (formData != null
	                            && formData instanceof FormEntity.StyleForm21) {
	                        final FormEntity.StyleForm21 formData_ = (FormEntity.StyleForm21) formData;
	                        itemView = createView(formData_, null);
	                        if (itemView != null) {
	                            itemView.setOnClickListener(new ResourceViewClickListener(
	                                    this, formData_));
	                        }
	                    }
	                }

	                // A missing or non-StyleForm21 item becomes an invisible blank cell so every
	                // row has the same number of equal-width cells.
	                if (itemView == null) {
	                    FormEntity.StyleForm21 formData_ = new FormEntity.StyleForm21();
	                    itemView = createView(formData_, null);
	                    if (itemView != null) {
	                        itemView.setVisibility(View.INVISIBLE);// 占位view，使得gridview的行数对齐
	                    }
	                }

	                rowView.addView(itemView, itemLp);
	            }

	            container.addView(rowView, rowLp);
	        }
        }
    }

	/**
	 * Builds one row per StyleForm21 item with the first item's showType, skipping null or
	 * other-typed entries. Creates the container and pager as the grids do, and honours REMOVE and
	 * APPEND.
	 */
	private void buildListItems(FormEntity form, int showType, Bundle args) {
		if (container == null) {
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			container.setPadding(0, ViewUtils.dipToPx(5f), 0, 0);
			container.setBackgroundResource(R.color.bg_round_corner);
		}

		int itemCount = form.dataItemList.size();
		if (form.recordCount > itemCount && pager == null) {
			int listIndex = args.getInt("item_list_index", 0);
			pager = new StylePagination();
			pager.tabIndex = listIndex;
			pager.pageIndex = 1;
			pager.pageSize = itemCount;
			pager.recordNum = form.recordCount;
			pager.listButtonAction = form.listButtonAction;
			pager.formView = this;
		}

		// REMOVE only trims; no rows are added on this pass.
		if (this.updateMode == UpdateMode.REMOVE) {
			removeExtraChildren(container);
		} else {
			int appendedCount = getAppendedCount(container);

			// 增加更多时恢复上次最后一行列表底部分割线
			if (this.updateMode == UpdateMode.APPEND) {
				// The divider-restore step only runs when the list now holds more items than the
				// append starting index; it targets the child at appendedCount - 1, which was
				// built as the previous last row with its divider hidden.
				if (form.dataItemList.size() > appendedCount) {
					setChildViewDriver(container, appendedCount - 1,
							R.id.style_item_line, View.VISIBLE);
				}
			}

			// Items before appendedCount are skipped; each new item is marked last through
			// isLastIndex against the full item count, so only the true last row loses its
			// divider.
			for (int i = appendedCount; i < itemCount; i++) {
				FormEntity.StyleForm formData = form.dataItemList.get(i);
				if (formData != null
						&& formData instanceof FormEntity.StyleForm21) {

					View itemView = createItemView(
							(FormEntity.StyleForm21) formData, showType,
							isLastIndex(i, itemCount));
					addItemView(container, itemView);
				}
			}
		}
	}
	
	// 带列表标题的列表
	private void buildSubCaptionList(FormEntity form, int showType, Bundle args) {
		// Like buildListItems, but a fresh build first places a sub-caption and a divider line
		// above the items. That header occupies one child slot in the container, which the append
		// path accounts for.
		if (container == null) {
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundResource(R.color.bg_round_corner);
		}
		
		// The header is rebuilt only on a fresh build, which has already started a new container,
		// and only when subCaption is non-empty.
		if (this.updateMode == UpdateMode.NONE) {
			// 刷新时重新创建列表标题
			subCaptionView = null;
			View viewSuper = subCaptionView;
			String subCaption = form.subCaption;
			if (viewSuper == null && !TextUtils.isEmpty(subCaption)) {
				LinearLayout superView = new LinearLayout(getContext());
				superView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams superViewLp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				superView.setLayoutParams(superViewLp);
				
				// This local TextView shadows the field of the same name; the field is assigned
				// the whole header block further down.
				TextView subCaptionView = new TextView(getContext());
				subCaptionView.setText(Html.fromHtml(subCaption));
				subCaptionView.setTextColor(getContext().getResources().getColor(R.color.common_text_a2));
				subCaptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				LinearLayout.LayoutParams captionLp = new LinearLayout.LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				captionLp.leftMargin = ViewUtils.dipToPx(16f);
				captionLp.rightMargin = ViewUtils.dipToPx(16f);
				captionLp.bottomMargin = ViewUtils.dipToPx(10f);
				superView.addView(subCaptionView, captionLp);
				
				// The divider under the caption is a plain view whose height comes from the
				// line_height dimension, truncated to whole pixels.
				View lineView = new View(getContext());
				lineView.setBackgroundResource(R.drawable.style_12_item_line);
				float lineHeight = getContext().getResources().getDimension(R.dimen.line_height);
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int)lineHeight);
				superView.addView(lineView, lineLp);
				
				viewSuper = superView;
			}
			// With an empty subCaption the field stays null and addItemView adds nothing, so the
			// list starts directly at the top.
			subCaptionView = viewSuper;
			addItemView(container, subCaptionView);
		}

		int itemCount = form.dataItemList.size();
		if (form.recordCount > itemCount && pager == null) {
			int listIndex = args.getInt("item_list_index", 0);
			pager = new StylePagination();
			pager.tabIndex = listIndex;
			pager.pageIndex = 1;
			pager.pageSize = itemCount;
			pager.recordNum = form.recordCount;
			pager.listButtonAction = form.listButtonAction;
			pager.formView = this;
		}

		if (this.updateMode == UpdateMode.REMOVE) {
			removeExtraChildren(container);
		} else {
			int appendedCount = getAppendedCount(container);

			// 增加更多时恢复上次最后一行列表底部分割线
			if (this.updateMode == UpdateMode.APPEND) {
				// The divider restore uses the child index before the decrement below, since the
				// caption header counts among the container's children.
				if (form.dataItemList.size() >= appendedCount) {
					setChildViewDriver(container, appendedCount - 1,
							R.id.style_item_line, View.VISIBLE);
				}
				// When the header is in the container, one of the counted children is not an item,
				// so appendedCount is lowered by one to index dataItemList correctly.
				if ((subCaptionView != null)
						&& (container.indexOfChild(subCaptionView) != -1)) {
					appendedCount--;
				}
			}

			// Only items from appendedCount onwards are added, each with its divider hidden when
			// isLastIndex reports it as the last of itemCount.
			for (int i = appendedCount; i < itemCount; i++) {
				FormEntity.StyleForm formData = form.dataItemList.get(i);
				if (formData != null
						&& formData instanceof FormEntity.StyleForm21) {

					View itemView = createItemView(
							(FormEntity.StyleForm21) formData, showType,
							isLastIndex(i, itemCount));
					addItemView(container, itemView);
				}
			}
		}
	}

    /**
     * Sets up the avatar only when a drawable loader is available; otherwise the layout's avatar
     * view is left as inflated. The default cover is set after the URL is assigned.
     */
    private void setAvatar(View itemView, String avatarUrl) {
        if (itemView != null) {
            StyleAvatarView image = (StyleAvatarView) itemView
                    .findViewById(R.id.form21_img);
            if (image != null && drawablePullover != null) {
                image.setAvatarStyle(AvatarSize.DEFAULT);
                image.setVisibility(VISIBLE);
                image.setDrawablePullover(drawablePullover);
                image.setDrawableObserver(styleDrawableObserver);
                image.setAvatarUrl(avatarUrl);
                image.getAvatarImage().setImageResource(R.drawable.nd_icon_default_cover);//默认头像
            }
        }
    }

    /**
     * Does nothing on a null view, a zero id or an empty URL, so the layout's own image stays in
     * place; otherwise loads the URL into the view through StyleHelper.
     */
    private void setImage(View itemView, int id, String url) {
        if (itemView == null || id == 0 || TextUtils.isEmpty(url)) return;

        ImageView image = (ImageView) itemView.findViewById(id);
        StyleHelper.loadBackgroundImage(image, null, url, 0, drawablePullover,
                styleDrawableObserver, null);
    }

    /**
     * Renders the text as HTML into the TextView with the given id; null views, a zero id, empty
     * text or a missing TextView leave the layout text unchanged.
     */
    private static void setHtmlText(View itemView, int id, String text) {
        if (itemView == null || id == 0 || TextUtils.isEmpty(text)) return;

        TextView textView = (TextView) itemView.findViewById(id);
        if (textView != null) {
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Replaces the container's contents with a new horizontally scrolling row holding one inflated
     * cell per StyleForm21 item. It rebuilds from scratch regardless of update mode and adds no
     * placeholders or pager.
     */
    private void buildHorizontalScroll(FormEntity form) {
        int itemCount = form.dataItemList.size();
        int widthPadding = ViewUtils.dipToPx(2f);
        int topPadding = ViewUtils.dipToPx(10f);
        // A new scroll view on each call also replaces the field that onInterceptTouchEvent
        // checks.
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setPadding(widthPadding, topPadding, widthPadding, 0);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setBackgroundResource(R.color.bg_round_corner);

        for (int i = 0; i < itemCount; i++) {
            FormEntity.StyleForm formData = form.dataItemList.get(i);
            if (formData != null
                    && formData instanceof FormEntity.StyleForm21) {
                final FormEntity.StyleForm21 formItem = (FormEntity.StyleForm21) formData;
                View item = View.inflate(getContext(), R.layout.style_form21_item_horizontal_grid, null);
                if (formItem != null && item != null) {
                    setImage(item, R.id.form21_img, formItem.img);
                    setHtmlText(item, R.id.form21_top_title_text, formItem.title);
                    setHtmlText(item, R.id.form_accessory, formItem.statInfo);
                }
                // Items whose inflate failed are skipped, so the row may hold fewer cells than
                // dataItemList.
                if (item != null) {
                    item.setOnClickListener(new HorizontalItemClickListener(
                            this, formItem));
                    itemContainer.addView(item);
                }
            }
        }

        scrollView.addView(itemContainer);

        if (container == null) {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(0, 0, 0, ViewUtils.dipToPx(15f));
            container.setBackgroundResource(R.color.bg_round_corner);
        }

        // 清空容器
        container.removeAllViews();

        container.addView(scrollView);
    }

	/**
	 * When the strip is scrolled away from its start, SwipeGestureDetector.suppressSwipes is
	 * called before the normal intercept logic runs; the return value is always the superclass's.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollView != null && scrollView.getScrollX() != 0) {
			SwipeGestureDetector.suppressSwipes();
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Returns null until buildHorizontalScroll has run.
	 */
	public final HorizontalScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Header block built by buildSubCaptionList; it is reset on each fresh build and checked on
	 * append to see whether it occupies a child slot in the container.
	 */
	private View subCaptionView;
}
