/*
 * Renders popup text messages for WIN_MESSAGE forms. Data may be a FormEntity, giving one message
 * view or a vertical stack when it holds several items, or a single StyleForm5. Each message view
 * is a background layout with an optional title and subtitle. Below them comes either a
 * JavaScript-enabled web view showing innerHtml wrapped in a line-height span, or a collapsible
 * SmartTextView for introduce with a "more" link. The StyleView state "item_show_extend" remembers
 * whether the text is collapsed. Links inside the web view are routed through NdActionDispatcher,
 * and onReset detaches and destroys the held web view.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.personal.SimpleUrlSpan;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.common.view.SuperWebView;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm5;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

import java.util.Locale;

/**
 * 
 * 弹窗文字短信
 */
public class StyleWinMessageFormView extends FormView {

    /**
     * Holds the web view from the latest createMessageView call that had HTML content; onReset
     * releases this one.
     */
    private SuperWebView webView;

    public StyleWinMessageFormView(Context context) {
        super(context);
    }

    public StyleWinMessageFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getStyleType() {
        return FormStyle.WIN_MESSAGE;
    }

    @Override
    public final <E> void onPrepareData(E data, Bundle extras) {
        super.onPrepareData(data, extras);

        View content = null;

        if (data != null) {
            if (data instanceof FormEntity) {
                FormEntity formData = (FormEntity) data;

                if (formData != null && formData.style == FormStyle.WIN_MESSAGE && formData.dataItemList != null
                        && !formData.dataItemList.isEmpty()) {

                    final int size = formData.dataItemList.size();

                    if (size > 1) {
                        LinearLayout layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.VERTICAL);
                        for (StyleForm item : formData.dataItemList) {
                            if (item != null) {

                                // Each item is cast unchecked, so an item that is not a StyleForm5
                                // throws ClassCastException.
                                View itemView = createMessageView((StyleForm5) item);
                                if (itemView != null) {
                                    layout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }

                        content = layout;

                    } else {
                        StyleForm item = formData.dataItemList.get(0);

                        if (item != null) {
                            content = createMessageView((StyleForm5) item);
                        }
                    }

                }

            } else if (data instanceof StyleForm) {
                // A bare StyleForm is accepted too; anything other than a StyleForm5 leaves
                // content null.
                StyleForm item = (StyleForm) data;

                if (item != null && item instanceof StyleForm5) {
                    content = createMessageView((StyleForm5) item);
                }
            }
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        attachContent(content, params);
    }

    @Override
    public final <E> void onBindData(E data, Bundle extras) {
        // hasNext picks which more-listener is fed; either way load(null) is called and the
        // loading flag is cleared.
        if (hasNext) {
            if (viewMoreListener != null) {
                viewMoreListener.load(null);
                viewMoreListener.setLoading(false);
            }

        } else {
            if (layoutMoreListener != null) {
                layoutMoreListener.load(null);
                layoutMoreListener.setLoading(false);
            }
        }
    }

    @Override
    public final void onReset() {
        // 释放webview
        if (webView != null) {
            // The web view is removed from its parent before destroy, then super.onReset runs
            // last.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onReset();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View createMessageView(StyleForm5 form) {
        View view = null;

        if (form != null) {

            ViewUtils.dpToPx(15f);
            final int topMargin = ViewUtils.dpToPx(10f);
            final LinearLayout contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundResource(R.drawable.style_win_message_bg);

            if (!TextUtils.isEmpty(form.title)) {
                TextView titleView = new TextView(getContext());
                titleView.setTextColor(getResources().getColor(R.color.formview_winedit_title_text));
                titleView.setTextSize(22f);
                titleView.setText(form.title);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = topMargin;
                contentLayout.addView(titleView, lp);

            }

            if (!TextUtils.isEmpty(form.subTitle)) {
                TextView subtitleView = new TextView(getContext());
                subtitleView.setTextColor(getResources().getColor(R.color.formview_winread_title_text));
                subtitleView.setTextSize(14f);
                subtitleView.setText(form.subTitle);
                subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                subtitleView.setSingleLine();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 如果上方无标题，顶部留10dp
                lp.topMargin = ViewUtils.dpToPx(TextUtils.isEmpty(form.title) ? 10 : 2);

                contentLayout.addView(subtitleView, lp);
            }

            if (!TextUtils.isEmpty(form.innerHtml)) {
                final int padding = ViewUtils.dpToPx(2f);
                final String content = form.innerHtml;
                contentLayout.setPadding(ViewUtils.dpToPx(3f), padding, padding, padding);
                // Label-prefixed HTML gets a 35dp minimum height, plain HTML 48dp.
                contentLayout.setMinimumHeight(ViewUtils.dpToPx(ViewTextHelper.isLabelPrefixed(content) ? 35 : 48));

                this.webView = new SuperWebView(getContext());
                webView.setHorizontalScrollBarEnabled(false);
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);

                webView.setWebViewClient(webViewClient);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");

                // 文本内容强制添加行间距
                String newHtml = null;
                if (!TextUtils.isEmpty(content)) {
                    newHtml = content;
                    // HTML that already sets line-height is loaded unchanged.
                    if (!newHtml.contains("line-height")) {
                        // 如果有标签，则设置文字大小为13px，灰色
                        StringBuilder builder = new StringBuilder();
                        if (ViewTextHelper.isLabelPrefixed(newHtml)) {
                            final int lineSpacing = 13;
                            builder.append(String.format(Locale.US, "<span style='line-height:%dpx; vertical-align:middle; font-size:13px; color:#676767' display:inline-block>",
                                    lineSpacing));

                        } else {
                            // For example, "Hi" becomes "<span style='line-height:27px;
                            // vertical-align:middle;' display:inline-block>Hi</span>".
                            final int lineSpacing = 27;
                            builder.append(String.format(Locale.US, "<span style='line-height:%dpx; vertical-align:middle;' display:inline-block>",
                                    lineSpacing));
                        }
                        builder.append(newHtml).append("</span>");
                        newHtml = builder.toString();
                    }
                }
                // The content is loaded as UTF-8 HTML with no base URL and is not treated as base64.
                webView.loadDataWithBaseURL(null, newHtml, "text/html", "UTF-8", null);
                LinearLayout.LayoutParams wvLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                registerHolder(webView, 128);

                contentLayout.addView(webView, wvLP);

                webView.setBackgroundColor(getResources().getColor(R.color.account_day_bg));
                view = contentLayout;

            } else if (!TextUtils.isEmpty(form.introduce)) {
                final int padding = ViewUtils.dpToPx(11f);
                final float lineSpacing = ViewUtils.dpToPx(1f);

                StyleView styleView = getStyleView();
                // Defaults to collapsed-with-limit when there is no StyleView or no stored state;
                // clearShowExtend flips it to false.
                boolean show = styleView != null ? styleView.getStateBoolean("item_show_extend", true) : true;

                contentLayout.setPadding(padding, ViewUtils.dpToPx(5f), padding, 0);
                LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams mmLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mmLP.gravity = Gravity.RIGHT;

                final SmartTextView message = new SmartTextView(getContext());
                message.setTextColor(getResources().getColor(R.color.style_win_message));
                message.setTextSize(14f);
                message.setLineSpacing(lineSpacing, 1.2f);
                message.setHasMore(true);
                contentLayout.addView(message, parentParams);

                SimpleUrlSpan.OnUrlClickListener mmListener = new MoreLinkClickListener(this, message);

                // “更多”链接
                final String moreLinkHTML = "<a href=''>&nbsp;更多&nbsp;&gt;</a>";
                SpannableStringBuilder moreSSB = ViewTextHelper.buildLinkedHtml(getContext(), moreLinkHTML, mmListener,
                        R.color.style_win_message_link, false);

                message.setOnEllipseListener(new EllipseExpandListener(this, show, moreSSB));
                // A maxRows of 0 or less means no limit; once expanded, the limit is dropped
                // regardless.
                int maxRows = form.maxRows > 0 ? form.maxRows : Integer.MAX_VALUE;
                message.setMaxLines(show ? maxRows : Integer.MAX_VALUE);
                message.setOriginalText(form.introduce);
                message.setHighlightColor(getResources().getColor(R.color.winmessage_text_highlight));
                message.invalidate();
                view = contentLayout;
            }
        }

        return view;
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true from handleUrl keeps the WebView from loading the URL itself; the
            // zone mark is replaced before dispatch.
            NdActionDispatcher ndad = NdActionDispatcher.create(getHostActivity());
            return ndad.handleUrl(view, StyleZoneManager.replaceZoneMark(url), new AdLinkCallback(StyleWinMessageFormView.this), null, false);
        }
    };

    /** 保存状态：正文不再折叠显示 */
    static void clearShowExtend(StyleWinMessageFormView formView) {
        // Without a StyleView nothing is stored, so the next build starts collapsed again.
        StyleView view = formView.getStyleView();
        if (view != null) {
            view.putStateBoolean("item_show_extend", false);
        }
    }
}
