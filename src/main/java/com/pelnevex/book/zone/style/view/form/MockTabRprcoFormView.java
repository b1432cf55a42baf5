/*
 * Builds one horizontal action button for a StyleForm7 entry and attaches it as this form's
 * content. onPrepareData works out a fixed 41 dp height and a 4 dp gap. wrapUserDo then parses an
 * action type from the form's href and uses it to choose the first TextView's label, icon or
 * image. The second TextView shows the caption, which doubles as the counter for reply and comment
 * actions. updateCount later rewrites that counter, and a reward-comment button whose guide is not
 * done starts RprcoRefreshHandler.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.zone.ndaction.NdAction;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

public class MockTabRprcoFormView extends MockTabBaseFormView {

    // 回复、出评所用到的计数视图
    private TextView countView;
    /**
     * Action type parsed from the form href in wrapUserDo; each bind overwrites it.
     */
    private NdDataConst.FrameUserDoType doType;

    /**
     * 构造方法
     */
    public MockTabRprcoFormView(Context context) {
        super(context);
    }

    public MockTabRprcoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 返回表单样式类型。
    @Override
    public final Enum<?> getStyleType() {
        return NdDataConst.MockType.DETAIL_RPRCO;
    }

    // 绑定表单数据
    @Override
    public final <E> void onPrepareData(E object, Bundle bindArgs) {
        // 预处理工作
        super.onPrepareData(object, bindArgs);
        LinearLayout contentView = null;
        // The width fills the parent, but the wrap-content height is replaced below by a fixed 41
        // dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 4 dp gives
        // 6.0 + 0.5 → 6 px and 41 dp gives 61.5 + 0.5 → 62 px.
        int marginH = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics) + 0.5);
        int tmpInt = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41f, metrics) + 0.5);
        lp.height = tmpInt;
        // Only a StyleForm7 yields content; null or any other type leaves contentView null, and
        // that null is still passed to attachContent.
        if (object != null) {
            if (object instanceof FormEntity.StyleForm) {
                FormEntity.StyleForm styleForm = (FormEntity.StyleForm) object;
                if (styleForm != null) {
                    if (styleForm instanceof FormEntity.StyleForm7) {
                        contentView = wrapUserDo((FormEntity.StyleForm7) styleForm, marginH);
                    }
                }
            }
        }
        attachContent(contentView, lp);
    }

    // 解除已绑定的数据
    @Override
    public final <E> void onBindData(E object, Bundle bindArgs) {
    }

    // 构建操作按钮视图
    private LinearLayout wrapUserDo(FormEntity.StyleForm7 styleForm, int marginH) {
        // A read action or showType 2 gives the default selector background here and white text
        // from pickColorRes; otherwise the normal selector and common_color are used.
        boolean lock = NdAction.isReadAction(styleForm.href);
        boolean current = styleForm.showType == 2;
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(lock || current ? R.drawable.adg_btn_default_selector : R.drawable.adg_btn_selector);
        adjustView(view, 8);

        final int txtColor = pickColorRes(lock, current);
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(txtColor));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        doType = NdAction.parseUserDoType(styleForm.href);
        boolean commendUser = false;
        // 标题视图是否作为计数视图
        boolean showCount = false;
        // commendUser marks the praise cases and goes to the click listener; showCount marks the
        // comment cases whose caption becomes the counter.
        switch (doType) {
        case REVERT_COMMENT:
        case TOPIC_COMMENT:
            showCount = true;
            textView.setTextSize(16);
            textView.setText(2131362651);
            break;
        case COMMEND:
        case TOPIC_PRAISE: {
            commendUser = true;
            // Text size 0 keeps any text from showing, so the view shows only its selector icon; a
            // checked praise is drawn selected and the whole button is disabled.
            textView.setTextSize(0);
            textView.setBackgroundResource(R.drawable.icon_good_selector);
            boolean checked = styleForm.checkFlag == NdDataConst.CheckFlag.CHECK;
            textView.setSelected(checked);
            view.setEnabled(!checked);
            break;
        }
        case REWARD_COMMENT:
        case PYH_REWARD:
            textView.setTextSize(16);
            textView.setText(2131362652);
            break;
        case PYH_COMMENT:
            textView.setTextSize(16);
            textView.setText(2131361993);
            break;
        case PYH_COMMEND: {
            commendUser = true;
            textView.setTextSize(0);
            textView.setBackgroundResource(R.drawable.icon_good_selector);
            adjustView(textView, 8);
            // The up-vote state comes from the bound data flag, not from the form's checkFlag as
            // in the praise case above.
            boolean upVoted = getBoolData("data_pyh_comment_has_up_vote");
            textView.setSelected(upVoted);
            view.setEnabled(!upVoted);
            break;
        }
        case TOPIC_RECOMMEND:
            textView.setTextSize(0);
            textView.setBackgroundResource(R.drawable.topic_recomment_icon);
            break;
        // Any other action shows the form image as a background only when a loader exists and img
        // is non-empty; otherwise the icon view is GONE and takes no space.
        default:
            textView.setTextSize(0);
            if (drawablePullover != null && !TextUtils.isEmpty(styleForm.img)) {
                StyleHelper.loadBackgroundImage(textView, null, styleForm.img, 0, drawablePullover, styleDrawableObserver, null);
            } else {
                textView.setVisibility(View.GONE);
            }
            break;
        }
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // View 中图标与文字的边距
        lp2.rightMargin = marginH;
        view.addView(textView, lp2);

        TextView captionView = new TextView(getContext());
        captionView.setTextColor(getResources().getColor(txtColor));
        captionView.setGravity(Gravity.CENTER);
        captionView.setSingleLine(true);
        captionView.setEllipsize(TextUtils.TruncateAt.END);
        captionView.setTextSize(16);
        captionView.setText(styleForm.caption);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.addView(captionView, lp3);
        // Only the comment cases make the caption the target that updateCount writes to.
        if (showCount) countView = captionView;
        view.setOnClickListener(new RprcoClickListener(this, view, textView, commendUser, captionView, styleForm));
        NdDataConst.FrameUserDoType doType = NdAction.parseUserDoType(styleForm.href);
        // The guide handler is started only while GuideManager reports the reward-comment wizard
        // as not done; it gets an empty message 0 after 500 ms.
        if (doType == NdDataConst.FrameUserDoType.REWARD_COMMENT) {
            boolean startupEnabled = !GuideManager.isWizardDone(GuidePage.reward_comment);
            if (startupEnabled) {
                RprcoRefreshHandler tabHandler = new RprcoRefreshHandler(this, view);
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
        return view;
    }

    /** Gives the view its inner horizontal gap (dp). */
    private static void adjustView(View view, int paddingDp) {
        int padding = ViewUtils.dpToPx(paddingDp);
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    private static int pickColorRes(final boolean lock, final boolean current) {
        // Only an unlocked, non-current button gets common_color; the other three combinations get
        // white, matching the default selector chosen in wrapUserDo.
        return (!lock && !current) ? R.color.common_color : R.color.common_white;
    }

    /**
     * A non-negative count replaces the caption text. A negative count adds one to the number
     * already shown, so "12" becomes "13". Empty text is left as is. Non-numeric text throws
     * inside the try, and the exception is logged and ignored.
     */
    public final void updateCount(int newCount) {
        if (countView != null) {
            if (newCount < 0) {
                if (!TextUtils.isEmpty(countView.getText()))
                    try {
                        countView.setText(new StringBuilder(String.valueOf(Integer.parseInt(countView.getText().toString().trim()) + 1)).toString());
                    } catch (Exception e) {
                        Logger.e(e);
                    }
            } else {
                countView.setText(new StringBuilder(String.valueOf(newCount)).toString());
            }
        }
    }
}
