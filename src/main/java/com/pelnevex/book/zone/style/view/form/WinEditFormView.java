/*
 * Builds a full-height text editor for WIN_EDIT forms. It takes the first item as a StyleForm14
 * and hides the StyleView divider. An EditText showing the form's content as its hint is placed
 * inside a ScrollView. The height is the screen height minus the status bar and 44dp. Typing is
 * reported to an EditTextWatcher, and other code reads the field and the form through getEditText
 * and getFormData.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm14;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

public class WinEditFormView extends FormView {

    private ScrollView scrollView;
    EditText editText;
    /**
     * Keeps its previous value when a later prepare's first item is not a StyleForm14.
     */
    private StyleForm14 formData;

    public WinEditFormView(Context context) {
        this(context, null);
    }

    public WinEditFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getStyleType() {
        return FormStyle.WIN_EDIT;
    }

    @Override
    public final <E> void onPrepareData(E data, Bundle extras) {
        super.onPrepareData(data, extras);

        // 文字编辑区域的内容
        View content = null;
        // For example, 1920 px screen, 72 px status bar and 44dp at density 3 (132 px) give a 1716
        // px editor.
        int parentH = getResources().getDisplayMetrics().heightPixels;
        int statusH = StatusBarHeight.getHeightSync(getHostActivity());

        if (data != null && data instanceof FormEntity) {
            FormEntity formData = (FormEntity) data;

            if (formData != null && formData.style == FormStyle.WIN_EDIT && formData.dataItemList != null
                    && !formData.dataItemList.isEmpty()) {

                StyleForm item = formData.dataItemList.get(0);
                if (item != null && item instanceof StyleForm14) {
                    this.formData = (StyleForm14) item;
                }

                StyleView view = getStyleView();
                if (view != null) {
                    // Hidden whenever the style matches and the list is non-empty, even if no
                    // editor is built.
                    view.setDriverVisibility(View.GONE);
                }

                if (this.formData != null) {

                    this.scrollView = new ScrollView(getContext());
                    editText = new EditText(getContext());
                    editText.setGravity(Gravity.TOP | Gravity.LEFT);
                    editText.setBackgroundColor(getResources().getColor(R.color.write_edit_bg));
                    editText.setTextSize(16f);
                    editText.setTextColor(getResources().getColor(R.color.formview_winedit_title_text));

                    final int hp = ViewUtils.dpToPx(15f);
                    final int vp = ViewUtils.dpToPx(19f);
                    editText.setPadding(hp, vp, hp, vp);
                    editText.setLineSpacing(ViewUtils.dpToPx(5f), 1.0f);

                    // The form's content is only a hint, so the editor starts empty.
                    editText.setHint(this.formData.content);
                    editText.setFocusable(true);
                    editText.addTextChangedListener(new EditTextWatcher(this));
                    // Requests focus at build time so the editor is the active input once shown.
                    editText.requestFocus();
                    scrollView.addView(editText);
                    content = scrollView;
                }

            }

        }

        // Applied even when content is null, so the form keeps the computed height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                parentH - statusH - ViewUtils.dpToPx(44f));
        attachContent(content, params);

    }

    @Override
    public final <E> void onBindData(E data, Bundle extras) {
    }

    @Override
    public final View getSubView(int id, int position) {
        return super.getSubView(id, position);
    }

    /**
     * Null until onPrepareData has built an editor.
     */
    public final EditText getEditText() {
        return editText;
    }

    public final StyleForm14 getFormData() {
        return formData;
    }
}
