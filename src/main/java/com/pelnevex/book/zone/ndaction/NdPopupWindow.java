/*
 * Shows a full-screen gift-pack popup built from an NdActionUrl's "type" and "conent" parameters,
 * animates its icons, dismisses itself after a delay and tells a ToastChainCallback when it
 * closes. The constructor picks a layout and fills in the texts. showAt either shows the popup or,
 * if it cannot, re-dispatches the same item as a ShowToastNdAction on another activity. One
 * Handler carries two delayed tasks: dismissTask, a PopupAnimationRunnable, restarts the icon
 * animations, and this object's run() dismisses the popup. onDismiss cancels both, so neither
 * fires after closing.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.CommentActivity;
import com.pelnevex.book.bookshelf.usergrade.UserEditActivity;
import com.pelnevex.book.common.ActivityStack;

final class NdPopupWindow implements android.view.View.OnClickListener, android.widget.PopupWindow.OnDismissListener, Runnable {
    private Activity activity;
    private PopupWindow popup;
    ImageView animImage;
    int type;
    private Handler handler;
    private int duration;
    ImageView secondAnimImage;
    private TextView closeButton;
    private TextView contentText;
    private TextView subText;
    private NdActionUrl item;
    private ToastChainCallback listener;
    private Runnable dismissTask;

    public NdPopupWindow(Activity activity, NdActionUrl item) {
        // Auto-dismiss delay in milliseconds for types other than 1 and 999.
        duration = 2000;
        dismissTask = new PopupAnimationRunnable(this);
        this.activity = activity;
        this.item = item;
        String typeValue = this.item.getParam("type");
        String msg = this.item.getParam("conent");
        // A missing or non-numeric type leaves type at 0, which selects the no-click layout below.
        try {
            this.type = Integer.parseInt(typeValue);
        } catch (Exception _ex) {
        }
        popup = new PopupWindow(this.activity);
        // -1 is MATCH_PARENT for both sizes, and ColorDrawable(0) gives the window a transparent
        // background.
        popup.setWidth(-1);
        popup.setHeight(-1);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        Activity a = this.activity;
        int tp = this.type;
        int resid;
        switch(tp) {
        case 1:
        case 999:
            resid = R.layout.activity_giftpacks;
            break;
        case 2:
            resid = R.layout.activity_giftpacks_no_entrance;
            break;
        default:
            resid = R.layout.activity_giftpacks_no_click;
        }
        View contentView = View.inflate(a, resid, null);
        // For types 1 and 999, only the giftpack_entrance view, when present, dismisses the popup.
        // For other types, a tap anywhere on the content also dismisses it.
        if (tp != 1 && tp != 999) {
            contentView.setOnClickListener(this);
        }
        contentText = (TextView)contentView.findViewById(R.id.giftpack_content);
        animImage = (ImageView)contentView.findViewById(R.id.giftpack_icon);
        if (type == 1 || type == 999) {
            secondAnimImage = (ImageView)contentView.findViewById(R.id.giftpack_icon2);
            if (secondAnimImage != null) {
                if (tp == 999) {
                    secondAnimImage.setImageResource(R.drawable.giftpack_coin_animation);
                } else if (tp == 1) {
                    secondAnimImage.setImageResource(R.drawable.giftpack_packs_animation);
                }
            }
        }
        subText = (TextView)contentView.findViewById(R.id.giftpack_content2);
        closeButton = (TextView)contentView.findViewById(R.id.giftpack_entrance);
        if (closeButton != null) {
               closeButton.setOnClickListener(this);
        }
        popup.setContentView(contentView);
        popup.setOnDismissListener(this);
        popup.setFocusable(true);
        if (!TextUtils.isEmpty(msg)) {
            // Types 1 and 999 split a message that contains ";" into main and secondary text:
            // "a;b" puts "a" in giftpack_content and "b" in giftpack_content2. A message like "a;"
            // splits into one element, so neither text is set. Other types show the whole message
            // as HTML.
            if (type != 1 && type != 999 || !msg.contains(";")) {
                if (contentText != null) {
                    contentText.setText(Html.fromHtml(msg));
                }
            } else {
                String[] texts = msg.split(";");
                if (texts != null && texts.length > 1) {
                    if (contentText != null) {
                        contentText.setText(Html.fromHtml(texts[0]));
                    }
                    if (subText != null) {
                        subText.setText(Html.fromHtml(texts[1]));
                    }
                }
            }
        }
        // Created here so that both delayed tasks run on the looper of the thread that built the
        // popup.
        handler = new Handler();
    }

    public void setListener(ToastChainCallback listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Cancels any pending auto-dismiss and animation restart so they cannot act on a closed
        // popup. The listener then advances whatever chain is waiting on this popup.
        handler.removeCallbacks(this);
        handler.removeCallbacks(dismissTask);
        if (listener != null) {
            int tp = type;
            listener.onFinish();
        }
    }

    public void run() {
        try {
            // Skips the dismiss if the popup is already closed or the activity is finishing; any
            // exception is swallowed.
            if (popup.isShowing() && !activity.isFinishing()) {
                popup.dismiss();
            }
        } catch (Exception ie) {
        }
    }

    public void showAt(View v) {
        try {
            // If this popup is already showing or its activity is finishing, the item is shown
            // through a new ShowToastNdAction on the root activity instead. When the root is a
            // CommentActivity or UserEditActivity, the activity at index 1 is used, and the same
            // listener is passed along.
            if (popup.isShowing() || activity.isFinishing()) {
                BaseActivity a = ActivityStack.getInstance().findRootActivity();
                if (a instanceof CommentActivity || a instanceof UserEditActivity) {
                    a = ActivityStack.getInstance().findActivityAt(1);
                }
                if (a != null) {
                    ShowToastNdAction showToastNdAction = new ShowToastNdAction();
                    showToastNdAction.setActivity(a);
                    showToastNdAction.setCallback(listener);
                    showToastNdAction.dispatch(item);
                }
            } else {
                // Gravity 17 is Gravity.CENTER. The animation restart is posted 10 ms later. The
                // auto-dismiss follows after 10000 ms for types 1 and 999, or after duration (2000
                // ms) otherwise.
                popup.showAtLocation(v, 17, 0, 0);
                handler.postDelayed(dismissTask, 10L);
                if (type == 1 || type == 999) {
                    handler.postDelayed(this, 10000L);
                } else {
                    handler.postDelayed(this, duration);
                }
            }
        } catch (Exception ie) {
        }
    }
}
