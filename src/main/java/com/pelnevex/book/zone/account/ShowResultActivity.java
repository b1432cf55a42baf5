/*
 * Full-screen activity with no title bar that shows one result dialog, chosen by the dialogId
 * intent extra, along with an optional message and href. onCreate reads the extras and calls
 * showDialog, which leads the platform to call onCreateDialog. onCreateDialog builds an
 * AlertDialog2 for ids 1 to 6: register failure, register success, a no-network retry view, and
 * three auth-message variants with confirm, copy or exit buttons. Message text is split on <br/>,
 * and each piece becomes an HTML-rendered TextView. Button, key and cancel handling is given to
 * small listener classes that hold this activity, and onDestroy cancels any dialog still held.
 */
package com.pelnevex.book.zone.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.ChatMoreDetailActivity;
import com.pelnevex.book.chat.ChatRoomActivity;
import com.pelnevex.book.chat.ChatRoomListActivity;
import com.pelnevex.book.chat.ChatUserDetailActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.ViewUtils;

public class ShowResultActivity extends BaseActivity {

    /**
     * Holds the last dialog built by onCreateDialog so onDestroy can cancel it; every id case
     * overwrites it.
     */
    AlertDialog2 dialog;
    /**
     * Stays -1 when the intent carries no dialogId; any negative value makes onCreate finish the
     * activity.
     */
    int dialogId = -1;
    /**
     * Package-visible; filled from the href extra, and null when the intent has none.
     */
    String href;
    /**
     * Raw message from the intent, possibly null. Dialog 4 shows it unchanged, while dialogs 1, 2,
     * 5 and 6 split it on <br/> through getMessageLines.
     */
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature must come before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        dialogId = getIntent().getIntExtra("dialogId", dialogId);
        message = getIntent().getStringExtra("message");
        href = getIntent().getStringExtra("href");
        // finish does not end onCreate, so showDialog below still runs with the negative id.
        if (dialogId < 0) {
            finish();
        }
        // showDialog uses the platform's managed-dialog path, which calls onCreateDialog with this
        // id the first time it is shown.
        showDialog(dialogId);
    }

    /**
     * Builds the dialog for ids 1 to 6 and stores it in dialog. Any other id returns whatever
     * dialog already held, which is null on first use.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Ids 1 and 2 differ only in title and positive-button listener; both render the split
            // message lines.
            case 1:
                dialog = new DialogBuilder(this).setTitle(R.string.user_register_fail)
                        .setPositiveButton(R.string.confirm, new ShowResultOkClickListener(this))
                        .create();
                dialog.centerTitle();
                dialog.setView(buildMessageView(getMessageLines()));
                dialog.setOnKeyListener(keyListener);
                break;
            case 2:
                dialog = new DialogBuilder(this).setTitle(R.string.user_register_success)
                        .setPositiveButton(R.string.confirm, new ShowResultCloseListener(this))
                        .create();
                dialog.centerTitle();
                dialog.setView(buildMessageView(getMessageLines()));
                dialog.setOnKeyListener(keyListener);
                break;
            // Dialog 3 has only a cancel button; the retry action comes from tapping the refresh
            // image built by buildRefreshNetView.
            case 3:
                dialog = new DialogBuilder(this).setTitle(R.string.user_no_net_retry)
                        .setNegativeButton(R.string.app_cancel, new ShowResultDismissListener(this))
                        .create();
                dialog.centerTitle();


                dialog.setView(buildRefreshNetView(this));

                dialog.setOnKeyListener(keyListener);
                break;
            case 4:
                dialog = new DialogBuilder(this).setTitle(R.string.app_user_auth_message)
                        .setPositiveButton(R.string.confirm, new ShowResultExitListener(this))
                        .create();
                dialog.centerTitle();
                // Dialog 4 is the only one that shows message as plain text through setMessage,
                // without the <br/> split.
                dialog.setMessage(message);
                dialog.setOnKeyListener(keyListener);
                // A cancel of dialog 4 goes to its own listener rather than to the confirm
                // button's listener.
                dialog.setOnCancelListener(new ShowResultCancelRetryListener(this));
                break;
            // Ids 5 and 6 share the message view and the setCancelButton call, but differ in their
            // positive-button and cancel listeners.
            case 5:
                dialog = new DialogBuilder(this).setTitle(R.string.app_user_auth_message)
                        .setPositiveButton(R.string.copy_all, new ShowResultCopyTextListener(this))
                        .create();
                dialog.centerTitle();
                dialog.setView(buildMessageView(getMessageLines()));
                dialog.setOnKeyListener(keyListener);
                dialog.setCancelButton();
                dialog.setOnCancelListener(new ShowResultBackCancelListener(this));
                break;
            case 6:
                dialog = new DialogBuilder(this).setTitle(R.string.app_user_auth_message)
                        .setPositiveButton(R.string.confirm, new ShowResultCopyFinishListener(this))
                        .create();
                dialog.centerTitle();
                dialog.setView(buildMessageView(getMessageLines()));
                dialog.setOnKeyListener(keyListener);
                dialog.setCancelButton();
                dialog.setOnCancelListener(new ShowResultCancelListener(this));
                break;
        }
        return dialog;
    }

    /**
     * 不联网时重试的视图
     */
    private View buildRefreshNetView(ShowResultActivity showResultActivity) {
        // Spacing of 15 dp gives the refresh image equal top and bottom margins inside a centred
        // vertical layout.
        final int spacing = ViewUtils.dipToPx(15);
        LinearLayout refreshLayout = new LinearLayout(showResultActivity);
        refreshLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParames = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParames.gravity = Gravity.CENTER;
        refreshLayout.setLayoutParams(layoutParames);

        ImageView refreshImg = new ImageView(showResultActivity);
        refreshImg.setBackgroundResource(R.drawable.refresh_the_net);
        // Tapping this image, not a dialog button, is the retry action for dialog 3.
        refreshImg.setOnClickListener(new ShowResultOkListener(showResultActivity));

        LinearLayout.LayoutParams refreshParames = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        refreshParames.gravity = Gravity.CENTER_HORIZONTAL;

        refreshParames.topMargin = spacing;
        refreshParames.bottomMargin = spacing;

        refreshLayout.addView(refreshImg, refreshParames);

        return refreshLayout;
    }

    /**
     * Returns null rather than an empty array for a null or empty message, and buildMessageView
     * then adds no lines. For example, "a<br/>b" gives ["a", "b"].
     */
    private String[] getMessageLines() {
        String[] lines = null;
        if (!TextUtils.isEmpty(message)) {
            // Only the exact text <br/> separates lines; other spellings of the tag stay inside a
            // line and reach Html.fromHtml as markup.
            lines = message.split("<br/>");
        }
        return lines;
    }

    private View buildMessageView(String[] lines) {
        final int spacing = ViewUtils.dipToPx(7);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParames = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layoutParames.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParames);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.dialog_background_color));

        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                TextView textView = new TextView(this);
                // Each line is parsed as HTML on its own, so a tag opened on one line is not
                // matched with a closing tag on another.
                textView.setText(Html.fromHtml(lines[i]));
                textView.setTextColor(getResources().getColor(R.color.dialog_message_text_color));
                textView.setBackgroundColor(getResources().getColor(R.color.dialog_background_color));
                // The size 16 is in sp, the unit that TextView.setTextSize(float) uses.
                textView.setTextSize(16);
                textView.setLineSpacing(spacing, 1.0f);

                LinearLayout.LayoutParams refreshParames = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                refreshParames.gravity = Gravity.CENTER_HORIZONTAL;

                if (i == 0) {
                    refreshParames.topMargin = spacing;
                }
                refreshParames.leftMargin = spacing * 2;
                refreshParames.rightMargin = spacing * 2;
                if (i == (lines.length - 1)) {
                    refreshParames.bottomMargin = spacing;
                }
                linearLayout.addView(textView, refreshParames);
            }
        }

        return linearLayout;
    }

    /**
     * One key listener instance is created with the activity at construction and reused by all six
     * dialogs.
     */
    private DialogInterface.OnKeyListener keyListener = new ShowResultBackKeyListener(this);

    @Override
    protected void onDestroy() {
        // The held dialog is cancelled and dropped on destroy, so it is not left showing after the
        // activity's window goes away.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onFlingExitExcute() {
        return true;
    }

    @Override
    protected void enterAnimation() {
        // Zero animations make the activity appear and leave with no transition, so only the
        // dialog is seen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }

    // 通知已打开的聊天界面刷新
    /** Cancelling the sign-in message closes the screen. */
    static void cancelRetry(ShowResultActivity activity) {
        activity.finish();
    }

    /**
     * Looks up, in turn, an open chat room list, chat room, chat user detail and chat more-detail
     * screen on ActivityStack, and asks each one found to reload. Screens not on the stack are
     * skipped. The instanceof checks guard the casts, since findActivity returns a BaseActivity.
     */
    static void refreshChatActivities(ShowResultActivity activity) {
        BaseActivity roomListActivity = ActivityStack.getInstance().findActivity(new ShowResultChatRoomListFilter(activity));
        if (roomListActivity != null && roomListActivity instanceof ChatRoomListActivity) {
            ((ChatRoomListActivity) roomListActivity).requestReload();
        }
        BaseActivity roomActivity = ActivityStack.getInstance().findActivity(new ShowResultChatRoomFilter(activity));
        if (roomActivity != null && roomActivity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) roomActivity).requestRefresh();
        }
        BaseActivity userDetailActivity = ActivityStack.getInstance().findActivity(new ShowResultChatUserDetailFilter(activity));
        if (userDetailActivity != null && userDetailActivity instanceof ChatUserDetailActivity) {
            ((ChatUserDetailActivity) userDetailActivity).loadUserDetail();
        }
        BaseActivity moreDetailActivity = ActivityStack.getInstance().findActivity(new ShowResultChatMoreDetailFilter(activity));
        if (moreDetailActivity != null && moreDetailActivity instanceof ChatMoreDetailActivity) {
            ((ChatMoreDetailActivity) moreDetailActivity).loadDetail();
        }
    }
}
