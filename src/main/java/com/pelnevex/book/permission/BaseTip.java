/*
 * Base for the permission tips. Each subclass supplies a type key and its texts, and this class
 * keeps a per-type show flag in the "tips" preferences and builds the dialog. The dialog's
 * checkbox keeps its state as the view's selected flag, and the confirm listener reads that flag
 * to decide whether the tip keeps showing.
 */
package com.pelnevex.book.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.skin.SkinManager;

/**
 * 帮助提示基类
 *
 *
 */
abstract class BaseTip implements Tip {

    private Context context;
    private AlertDialog2 dialog;

    public BaseTip(Context context) {
        this.context = context;
    }

    @Override
    public final void setShowTip(boolean show) {
        // The type string is the preference key, so nothing is stored without a context or a key.
        if (context == null || TextUtils.isEmpty(getType())) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(getType(), show);
        editor.commit();
    }

    @Override
    public final boolean shouldShowTip() {
        if (context == null || TextUtils.isEmpty(getType())) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        // Defaults to true, so a tip that was never stored is shown.
        return settings.getBoolean(getType(), true);
    }

    @Override
    public final void show(TipListener listener) {
        // A tip without a title or message opens no dialog and calls no listener.
        if (context == null || TextUtils.isEmpty(getTitle()) || TextUtils.isEmpty(getMessage())) {
            return;
        }
        View view = View.inflate(context, R.layout.dialog_tip_alert, null);
        TextView contentView = (TextView)view.findViewById(R.id.msg_text);
        contentView.setText(getMessage());

        View checkboxView = view.findViewById(R.id.checkbox_view);
        SkinManager.getInstance().applySkin(checkboxView, false);
        checkboxView.setOnClickListener(new CheckToggleListener(this));

        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(getTitle());
        builder.setCustomView(view);

        if (!TextUtils.isEmpty(getPositiveText())) {
            // Each button is added only when its text is non-empty, and only the confirm button
            // updates the stored flag.
            builder.setPositiveButton(getPositiveText(), new ConfirmListener(this, checkboxView, listener));
        }

        if (!TextUtils.isEmpty(getNegativeText())) {
            builder.setNegativeButton(getNegativeText(), new CancelListener(this, listener));
        }

        // The key listener is attached even when no buttons are.
        builder.setOnKeyListener(new KeyListener(this, listener));

        dialog = builder.build();
        dialog.show();
    }

}
