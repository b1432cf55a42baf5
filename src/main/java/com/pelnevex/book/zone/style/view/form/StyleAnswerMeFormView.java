/*
 * Renders a reply/comment list, choosing between two modes by the type of the bound object. A
 * single StyleForm28 becomes one item through buildAnswerItem. A whole FormEntity fills a reusable
 * vertical container, honours APPEND and REMOVE updates via updateMode, and creates
 * StylePagination state once the record count exceeds the delivered items. An entity with no items
 * gets a centred image-and-text empty tip instead. onBindData passes the pagination state to a
 * "more" listener and then resets the update mode, so a partial update lasts for one bind only.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.AvatarSize;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleAvatarView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

public class StyleAnswerMeFormView extends FormView {

    /**
     * Created on the first list bind whose recordCount exceeds the delivered item count, and
     * cleared by clearHolders; null means no pagination is offered.
     */
    private StylePagination listState;
    /**
     * Kept across APPEND and REMOVE updates; a NONE update discards it so the list is rebuilt from
     * an empty container.
     */
    private LinearLayout container;

    public StyleAnswerMeFormView(Context context) {
        super(context);
    }

    public StyleAnswerMeFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 返回表单样式类型。
    @Override
    public final Enum<?> getStyleType() {
        return NdDataConst.FormStyle.ANSWER_COMMENT;
    }

    // 绑定表单数据
    @Override
    protected final <E> void onPrepareData(E object, Bundle bindArgs) {
        super.onPrepareData(object, bindArgs);
        View contentView = null;
        if (object != null) {
            if (object instanceof FormEntity.StyleForm) {
                FormEntity.StyleForm styleForm = (FormEntity.StyleForm) object;
                // Index and size both stay 0 when bindArgs is null.
                int itemIndex = 0;
                int itemCount = 0;
                if (bindArgs != null) {
                    itemIndex = bindArgs.getInt("data_index");
                    itemCount = bindArgs.getInt("data_size");
                }
                if (styleForm != null) {
                    if (styleForm instanceof FormEntity.StyleForm28) {
                        contentView = buildAnswerItem(
                                (FormEntity.StyleForm28) styleForm,
                                isLastIndex(itemIndex, itemCount));
                    }
                }
            } else if (object instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) object;
                if (updateMode == UpdateMode.NONE) {
                    container = null;
                }
                if (container == null) {
                    container = new LinearLayout(getContext());
                    container.setOrientation(LinearLayout.VERTICAL);
                }
                // The list counts as empty when the entity is null, has a style other than
                // ANSWER_COMMENT, or has a null or empty item list; only that case shows the empty
                // tip.
                boolean resultEmpty = !(formEntity != null
                        && formEntity.style == NdDataConst.FormStyle.ANSWER_COMMENT
                        && formEntity.dataItemList != null && !formEntity.dataItemList
                        .isEmpty());
                if (!resultEmpty) {

                    int lastIndex = 0;
                    int count = formEntity.dataItemList.size();
                    // The page size is the number of items delivered in this bind; for example, 10
                    // items with recordCount 35 give pageSize 10, and because 35 > 10 pagination
                    // is set up.
                    int pageSize = count;
                    if (pageSize > 0) {

                        // Pagination is created only once per list, and here bindArgs is read
                        // without a null check, so this path expects bindArgs to be present.
                        if (formEntity.recordCount > pageSize && listState == null) {
                            int tabIndex = bindArgs.getInt("item_list_index", 0);
                            listState = new StylePagination();
                            listState.tabIndex = tabIndex;
                            listState.pageIndex = 1;
                            listState.pageSize = pageSize;
                            listState.recordNum = formEntity.recordCount;
                            listState.listButtonAction = formEntity.listButtonAction;
                            listState.formView = this;
                        }

                        // REMOVE only trims extra children through removeExtraChildren and builds
                        // no new items.
                        if (updateMode == UpdateMode.REMOVE) {
                            removeExtraChildren(container);
                        } else {
                            // Items already in the container are skipped: with 10 views present
                            // and 20 items, the loop builds indexes 10 to 19.
                            lastIndex = getAppendedCount(container);
                            // Before appending, setChildViewDriver is called on the former last
                            // child (lastIndex - 1) for its bottom_space with 0, because
                            // buildAnswerItem hid that space when it was last.
                            if (updateMode == UpdateMode.APPEND
                                    && formEntity.dataItemList.size() > lastIndex) {
                                setChildViewDriver(container, lastIndex - 1,
                                        R.id.bottom_space, 0);
                            }
                            for (int index = lastIndex; index < pageSize; index++) {
                                FormEntity.StyleForm item = formEntity.dataItemList.get(index);
                                // Null items or items that are not StyleForm28 are skipped without
                                // adding a view.
                                if (item != null && item instanceof FormEntity.StyleForm28) {
                                    FormEntity.StyleForm28 myCommentForm = (FormEntity.StyleForm28) item;
                                    // The last-item flag is judged against pageSize, so only the
                                    // final built item hides its bottom spacing.
                                    boolean lastItem = isLastIndex(index, pageSize);
                                    addChildView(container, buildAnswerItem(myCommentForm, lastItem));
                                }
                            }
                        }
                    }
                } else {
                    // 添加 没有数据 的 提示 视图。
                    LinearLayout layTipView = container;

                    // 引入空数据视图。
                    LinearLayout noTipView = new LinearLayout(getContext());
                    // The empty tip goes into the same container, after any children an earlier
                    // APPEND bind left there.
                    noTipView.setOrientation(LinearLayout.VERTICAL);
                    noTipView.setBackgroundColor(getResources().getColor(R.color.common_white));
                    noTipView.setGravity(Gravity.CENTER);
                    // 20 dp separates the image, the text and the tip's top and bottom edges.
                    int contentMargin = ViewUtils.dipToPx(20);
                    // no data tip
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.content_none);
                    LinearLayout.LayoutParams defaultLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    defaultLP.gravity = Gravity.CENTER;
                    defaultLP.topMargin = contentMargin;
                    noTipView.addView(imageView, defaultLP);

                    TextView textView = new TextView(getContext());
                    String noTipText = getResources().getString(2131363215);
                    textView.setText(noTipText);
                    textView.setTextColor(getResources().getColorStateList(R.color.uniform_light_gray));
                    textView.setTextSize(20);
                    defaultLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    defaultLP.gravity = Gravity.CENTER;
                    defaultLP.topMargin = contentMargin;
                    defaultLP.bottomMargin = contentMargin;
                    noTipView.addView(textView, defaultLP);

                    // add no data view.
                    View categoryView = dispatchShow(noTipView, true);
                    addChildView(layTipView, categoryView);
                }
                // In list mode the whole container, not a single item, becomes the content.
                contentView = container;
            }
        }
        // The content fills the width and wraps its height; a null contentView is passed on too.
        attachContent(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // 解除已绑定的数据
    @Override
    public final <E> void onBindData(E data, Bundle extras) {
        // 更新已加载的分页信息。
        if (tabIndex == curTabIndex && updateMode == UpdateMode.NONE) {
            // Runs only for the current tab on a full NONE bind. With hasNext set, the state goes
            // to viewMoreListener, otherwise to layoutMoreListener. In both cases "more" stays
            // enabled only while listState exists.
            if (hasNext) {
                if (null != viewMoreListener) {
                    viewMoreListener.updatePagination(listState);
                    viewMoreListener.setMoreEnabled(listState != null);
                }
            } else {
                if (null != layoutMoreListener) {
                    layoutMoreListener.updatePagination(listState);
                    layoutMoreListener.setMoreEnabled(listState != null);
                }
            }
        }
        // 重置更新模式
        updateMode = UpdateMode.NONE;
        // Both update settings return to their defaults, so unless a caller sets them again, the
        // next list bind rebuilds from scratch.
        appendPosition = EdgeType.END;
    }

    // 初始化分页信息。置空
    @Override
    public final void clearHolders() {
        super.clearHolders();
        // Dropping listState lets the next list bind create pagination afresh from its own
        // recordCount.
        listState = null;
    }

    // 界面重置
    @Override
    public final void onReset() {
        super.onReset();
    }

    // 辅助函数，将视图添加到容器视图末尾。
    private static void addChildView(LinearLayout layTipView, View categoryView) {
        // A null container or view is ignored; each child fills the width and wraps its height.
        if (layTipView != null && categoryView != null) {
            layTipView.addView(categoryView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    // 构建单条回复项视图
    private View buildAnswerItem(FormEntity.StyleForm28 myCommentForm, boolean lastItem) {
        View dispatchView = null;
        if (null != myCommentForm) {

            // A new item layout with no parent is inflated on each call.
            View view = View.inflate(getContext(), 2130903054, null);

            // ** 打开评论链接
            View rankRefView = view.findViewById(R.id.answer_rootview);
            // Tapping anywhere on the item root opens the comment link; the content view below
            // binds the same link.
            bindClickLink(rankRefView, myCommentForm.href);

            // ** 设置用户头像
            String userImgSrc = myCommentForm.userImgSrc;
            String userUpLink = myCommentForm.userHref;
            if (view != null) {
                StyleAvatarView avatarView = (StyleAvatarView) view.findViewById(R.id.answer_headImg);
                if (avatarView != null) {
                    avatarView.setAvatarStyle(AvatarSize.SMALL);
                    avatarView.setVisibility(View.VISIBLE);
                    // The avatar loads only when both a URL and a loader exist; without them, or
                    // without a user link, its selector is set to null.
                    if (!TextUtils.isEmpty(userImgSrc) && drawablePullover != null) {
                        avatarView.setDrawablePullover(drawablePullover);
                        avatarView.setDrawableObserver(styleDrawableObserver);
                        avatarView.setAvatarUrl(userImgSrc);
                        if (!TextUtils.isEmpty(userUpLink)) {
                            bindClickLink(avatarView, userUpLink);
                        } else {
                            avatarView.setAvatarSelector(null);
                        }
                    } else {
                        avatarView.setAvatarSelector(null);
                    }
                }
            }
            // The user name is loaded through the async path and linked to the user's page.
            bindItemText(view, R.id.answer_name, myCommentForm.title, true,
                    myCommentForm.userHref);

            // ** 设置评论内容
            String txtCmntItemRcmdContent = myCommentForm.content;
            String txtCmntItemRcmdLink = myCommentForm.href;
            boolean showMore = true;
            // Content gets a three-line limit and a "more" link span built by ViewTextHelper; that
            // span goes to SpannedTextCallback as the ellipsis listener, and UrlClickListener
            // carries the content view and comment link.
            if (view != null && !TextUtils.isEmpty(txtCmntItemRcmdContent)) {
                // ** 内容
                SmartTextView txtCmntItemRcmd = (SmartTextView) view
                        .findViewById(R.id.answer_content);
                txtCmntItemRcmd.setHasMore(showMore);
                bindClickLink(txtCmntItemRcmd, txtCmntItemRcmdLink);
                String showAll = "<a href=''>&nbsp;更多&nbsp;&gt;</a>";
                SpannableStringBuilder ss = ViewTextHelper.buildLinkedHtml(getContext(), showAll, new UrlClickListener(this, txtCmntItemRcmd, txtCmntItemRcmdLink), R.color.common_color, false);
                txtCmntItemRcmd.setOnEllipseListener(new SpannedTextCallback(this, ss));
                txtCmntItemRcmd.setMaxLines(3);
                txtCmntItemRcmd.setOriginalText(txtCmntItemRcmdContent);
            }

            // ** 设置评论日子
            bindItemText(view, R.id.answer_time, myCommentForm.dateTime,
                    false, null);

            // ** 有回复线的书评
            if (null != myCommentForm.childItems && !myCommentForm.childItems.isEmpty()) {

                // ** 书评回复
                FormEntity.StyleForm28.MyCommentInfo info = myCommentForm.childItems.get(0);
                // Only the first child reply is used; any further childItems are not shown.
                if (info != null) {
                    bindItemText(view, R.id.my_name, info.title, true, null);
                    bindItemText(view, R.id.my_content, info.content, true, null);

                    bindItemText(view, R.id.my_time, info.dateTime, false, null);

                    // ** 书籍信息
                    if (!TextUtils.isEmpty(info.bookId)) {
                        view.findViewById(R.id.book_info).setVisibility(View.VISIBLE);
                        bindClickLink(view.findViewById(R.id.book_info), info.bookHref);
                        // ** 设置书籍封面
                        String bookCoverUrl = info.bookImgSrc;
                        if (view != null) {
                            StyleBookCoverView styleBookCoverView = (StyleBookCoverView) view.findViewById(R.id.comment_bookcover);
                            if (!TextUtils.isEmpty(bookCoverUrl) && styleBookCoverView != null) {
                                styleBookCoverView.setDrawablePullover(drawablePullover);
                                styleBookCoverView.setDrawableObserver(styleDrawableObserver);
                                styleBookCoverView.setCoverStyle(CoverSize.CHATSYSRECOMMEND);
                                styleBookCoverView.setImageUrl(bookCoverUrl);
                            }
                        }

                        // ** 设置书名
                        bindItemText(view, R.id.comment_bookname, info.bookName, false, null);
                        // ** 设置书籍分类
                        bindItemText(view, R.id.comment_bookcategory, info.bookCategory, false, null);
                    }

                }
            }

            // INVISIBLE hides bottom_space on the last item while keeping its space in the layout.
            if (lastItem) {
                view.findViewById(R.id.bottom_space).setVisibility(View.INVISIBLE);
            }

            // List items pass false, so their edge lines get the 5 dp bottom margin.
            dispatchView = dispatchShow(view, false);
        }
        return dispatchView;
    }

    /**
     * Empty text or an id of 0 leaves the view untouched. Titles and content load through
     * AnswerTextLoadTask. Content text under id 2131296357 is capped at three lines.
     */
    private void bindItemText(View view, int textId, String text, boolean asyncLoad, String linkUrl) {
        // A view whose id isn't found is skipped. The link is bound on both the async and the
        // direct path, and an empty linkUrl adds no listener.
        if (view != null && textId != 0 && !TextUtils.isEmpty(text)) {
            TextView textView = (TextView) view.findViewById(textId);
            if (null != textView) {
                if (textId == R.id.my_content) {
                    textView.setMaxLines(3);
                }
                if (asyncLoad) {
                    new AnswerTextLoadTask(this, text, textView).execute();
                } else
                    textView.setText(text);

                bindClickLink(textView, linkUrl);
            }
        }
    }

    /**
     * Runs once "more" has lifted the line limit: the whole comment stays shown and a tap on it
     * opens the comment link again (the click was cleared with the more span).
     */
    final void showText(SmartTextView textView, String linkUrl) {
        if (textView == null) {
            return;
        }
        bindClickLink(textView, linkUrl);
        // requestLayout makes the view measure itself again for its new text height.
        textView.requestLayout();
    }

    private void bindClickLink(View view, String linkUrl) {
        if (view != null && !TextUtils.isEmpty(linkUrl)) {
            // Clicks go through LoginClickListener with the URL; a view given an empty link keeps
            // any listener it already had.
            view.setOnClickListener(new LoginClickListener(this, linkUrl));
        }
    }

    // 在内容视图左右两侧加上边线
    private LinearLayout dispatchShow(View contentView, boolean lastItem) {
        // Builds a row of left edge, content and right edge; each edge is 5 dp wide and stretches
        // to the row's height.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = ViewUtils.dipToPx(5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin, ViewGroup.LayoutParams.MATCH_PARENT);
        // lastItem only drops the 5 dp bottom margin; because both edges share one params object,
        // they always match.
        if (!lastItem)
            lp.bottomMargin = ViewUtils.dipToPx(5);
        View fromLine = new View(getContext());
        fromLine.setBackgroundResource(R.drawable.form_view_left);
        layout.addView(fromLine, lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the content all the width left between the two edges.
        lp2.weight = 1;
        layout.addView(contentView, lp2);
        View toLine = new View(getContext());
        toLine.setBackgroundResource(R.drawable.form_view_right);
        layout.addView(toLine, lp);
        return layout;
    }

}
