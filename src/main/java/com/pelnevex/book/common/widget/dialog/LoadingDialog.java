package com.pelnevex.book.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;

/**
 * A dialog that shows a spinning or a bar progress beside a message.
 */
public class LoadingDialog extends AlertDialog2 {
    private final ProgressBar progress;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ViewUtils.dipToPx(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        layout.addView(progress);
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setView(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setIndeterminate(boolean indeterminate) {
        progress.setIndeterminate(indeterminate);
    }
}
