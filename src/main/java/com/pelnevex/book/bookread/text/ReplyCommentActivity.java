/*
 * Shows a bottom-anchored reply box that posts a comment to the ndAction_url from the intent and
 * reports the outcome when the activity is destroyed. When a user name is passed, the box starts
 * with an "@name:" prefix, and pyh_tag switches the texts to the topic-change variants. sendReply
 * validates the text, encodes it with an optional title as a multipart body and posts it, with
 * ReplyActionCallback receiving the response. onDestroy passes a non-null replyResult through
 * CallbackStack under the replay_comment_callback key. The back key and the back view both go
 * through confirmExit.
 */
package com.pelnevex.book.bookread.text;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ToastHelper;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.netprotocol.NdActionData;

import java.net.URLEncoder;

public class ReplyCommentActivity extends BaseActivity {
    boolean pyhTag = false;
    boolean hasReplyTarget = false;
    String pyhTitle;

    String ndActionUrl;

    View rootView;

    /**
     * Read once, when the class is initialized; 500 applies if no zone config is available at that
     * moment.
     */
    static final int maxCommentLength = StyleZoneManager.getZoneConfig() != null ? (StyleZoneManager
            .getZoneConfig().commentMaxLength) : 500;

    private String replyTo;

    NdActionData replyResult = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_activity);

        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window spans the full display width and sits at the bottom of the screen.
        wl.width = (int) (display.getWidth() * 1.0F);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        Intent intent = getIntent();
        ndActionUrl = intent.getStringExtra("ndAction_url");
        replyTo = intent.getStringExtra("ndAction_username");
        if (!TextUtils.isEmpty(replyTo)) {
            // For a name "bob" the prefix becomes "@bob:", which is placed in the editor with the
            // cursor after it.
            replyTo = "@" + replyTo + ":";
        }
        pyhTitle = intent.getStringExtra("pyh_title");
        pyhTag = intent.getBooleanExtra("pyh_tag", false);
        rootView = findViewById(R.id.Relativelayout1);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmExit();
            }

        });

        // The send button starts disabled; ReplyTextWatcher, attached below, receives this
        // activity and the editor.
        findViewById(R.id.action).setEnabled(false);
        findViewById(R.id.action).setOnClickListener(new ReplySendClickListener(this));

        final EditText editComment = (EditText) findViewById(R.id.et_ev);
        editComment.addTextChangedListener(new ReplyTextWatcher(this, editComment));
        if (pyhTag) {
            editComment.setHint(R.string.add_comment_hint);
            ((TextView) findViewById(R.id.ev_head_tv)).setText(R.string.change_comment_topic);
            // hasReplyTarget is set both for topic mode and for a named reply.
            hasReplyTarget = true;
        }
        if (!TextUtils.isEmpty(replyTo)) {
            hasReplyTarget = true;
            editComment.setText(replyTo);
            editComment.setSelection(replyTo.length());
        }

        editComment.setOnFocusChangeListener(new ReplyFocusListener(this));

        // Focus moves off the editor and onto the send button at startup.
        editComment.clearFocus();
        findViewById(R.id.action).requestFocus();
    }

    static void sendReply(ReplyCommentActivity activity) {
        byte[] body = null;
        // Cleared before each attempt, so a result from an earlier send is not reported by
        // onDestroy unless it is set again.
        activity.replyResult = null;
        // The waiting indicator is shown before validation, so each rejection branch below must
        // hide it again.
        if (!activity.isWaiting()) {
            activity.showWaiting(false, 1, true);
        }
        String msg = ((EditText) activity.rootView.findViewById(R.id.et_ev)).getText().toString();
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg.trim())) {
            // The limit counts the whole text, including any "@name:" prefix. With the default
            // 500, a 501-char text is rejected.
            if (msg.length() > maxCommentLength) {
                if (activity.pyhTag) {
                    ToastHelper.showText(activity.getString(R.string.change_topic_too_long, Integer.valueOf(maxCommentLength)),
                            Gravity.CENTER, Toast.LENGTH_SHORT);
                } else {
                    ToastHelper.showText(activity.getString(R.string.reply_too_long, Integer.valueOf(maxCommentLength)),
                            Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                activity.hideWaiting();
            } else {
                try {
                    FormParam[] params = null;
                    // title is sent only when pyhTitle is set, and both values are URL-encoded
                    // before multipart encoding. An encoding failure leaves body null, and the
                    // post still runs.
                    if (!TextUtils.isEmpty(activity.pyhTitle)) {
                        params = new FormParam[2];
                        params[0] = new FormParam("content", URLEncoder.encode(msg));
                        params[1] = new FormParam("title", URLEncoder.encode(activity.pyhTitle));
                    } else {
                        params = new FormParam[1];
                        params[0] = new FormParam("content", URLEncoder.encode(msg));
                    }
                    body = FormEncoder.encodeMultipart(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = UrlUtil.appendCommonParams(activity.ndActionUrl);
                new DataPullover().postData(RequestType.ACT, url, NdActionData.class,
                        new ReplyActionCallback(activity), body);
            }
        } else {
            if (activity.pyhTag) {
                ToastHelper.showRes(R.string.change_topic_empty, 0);
            } else {
                ToastHelper.showRes(R.string.reply_empty, 0);
            }
            activity.hideWaiting();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back is always consumed and routed to confirmExit; other keys go to the superclass.
        return true;
    }
    
    /**
     * 确认直接退出
     */
    final void confirmExit() {
        EditText ev = ((EditText) findViewById(R.id.et_ev));
        // Text that is empty, or is just the untouched "@name:" prefix, closes the screen without
        // asking. Any other text shows dialog 0.
        if (com.pelnevex.booklib.log.StringUtil.isEmpty(ev.getText().toString())
                || ev.getText().toString().equals(replyTo)) {
            ViewUtils.hideKeyboard(rootView);
            finishHandler.sendEmptyMessageDelayed(2, 200);
        } else
            showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is not checked, so every dialog built here is the exit confirmation.
        DialogBuilder bd = new DialogBuilder(this).setTitle(R.string.confirm);
        if (pyhTag)
            bd.setMessage(R.string.whether_to_quit_change_comment_topic);
        else
            bd.setMessage(R.string.whether_to_quit_reply_comment);
        bd.setPositiveButton(R.string.ok, new QuitConfirmListener(this))
                .setNegativeButton(R.string.cancel, new QuitCancelListener(this));
        return bd.create();
    }

    Handler sendHandler = new ReplySendHandler(this);

    Handler finishHandler = new ReplyFinishHandler(this);
    
    @Override
    protected void onDestroy() {
        // A non-null result is handed on through the callback stack, then cleared before
        // super.onDestroy runs.
        if (replyResult != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("action_data", replyResult);
            CallbackStack.getInstance().runCallback(
                    "replay_comment_callback", bundle);
        }
        replyResult = null;
        super.onDestroy();
    }

}
