/*
 * Lets the user edit a note before sharing it, and returns the edited text to the caller as the
 * activity result. onCreate reads the note, its sign text and the book name from the intent,
 * restores the two share toggles and fills the editor. The listener, watcher and handler objects
 * are given this activity and call back into the static helpers here. The remaining-character
 * counter and the submitted extras follow the same rule. When the sina option is on and installed,
 * its two formatted strings are used. Otherwise the bookshop form is used when that setting is on
 * and the user is logged in, and failing both, the bare content.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

public class NoteShareActivity extends BaseActivity {
    private boolean landscape;
    String noteSign;
    private String noteContent;
    String bookName;
    boolean sinaInstalled;

    /**
     * The listener, watcher and handler are created during construction, before onCreate, so they
     * already exist when the views below are wired to them.
     */
    private View.OnClickListener clickListener = new NoteShareClickListener(this);

    private TextWatcher textWatcher = new NoteShareTextWatcher(this);

    Handler handler = new NoteShareHandler(this);

    /**
     * 编辑内容最大字数
     */
    private static final int maxContentLength = 140;

    @Override
    public ActivityType getActivityType() {
        return ActivityType.note_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteshare_activity);

        // Either of the two package names counts as installed. The result gates the sina toggle
        // here and the sina extra in submitNote.
        sinaInstalled = ViewUtils.isAppInstalled(ApplicationInit.appContext, "com.sina.weibo") || ViewUtils.isAppInstalled(ApplicationInit.appContext, "com.sina.mfweibo");

        Intent i = getIntent();
        landscape = i.getBooleanExtra("is_landspace", false);
        noteSign = i.getStringExtra("note_sign");
        noteContent = i.getStringExtra("note_content");
        bookName = i.getStringExtra("book_name");

        ((TextView) findViewById(R.id.weibo_title)).setText(R.string.note_share_title);

        findViewById(R.id.common_back).setOnClickListener(clickListener);

        TextView textView = (TextView) findViewById(R.id.right_view);
        textView.setText(R.string.share);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(clickListener);

        View v = findViewById(R.id.share_to_bookshop);
        // A toggle shows as selected only when its setting is on and its precondition holds, so a
        // stored setting does not appear active while the user is logged out.
        v.setSelected(SessionManager.isLoggedIn() && ShareSettings.isShareBookshopEnabled());
        v.setOnClickListener(clickListener);

        v = findViewById(R.id.share_to_sina);
        v.setSelected(sinaInstalled && ShareSettings.isShareSinaEnabled());
        v.setOnClickListener(clickListener);
        // INVISIBLE rather than GONE keeps the toggle's layout space when the package is absent.
        v.setVisibility(sinaInstalled ? View.VISIBLE : View.INVISIBLE);

        AutoTextView tv = (AutoTextView) findViewById(R.id.event_msg);
        tv.setMaxLines(2);
        tv.setText(noteSign);

        EditText editContent = (EditText) findViewById(R.id.weibo_content);
        // The watcher is attached before setText, so the initial note content also passes through
        // it.
        editContent.addTextChangedListener(textWatcher);
        editContent.setText(noteContent);

        if (landscape) {
            // In landscape the handler gets message 10001 after 300 ms; no other code here depends
            // on the landscape flag.
            handler.sendEmptyMessageDelayed(10001, 300);
        }

    }

    /**
     * Hides the keyboard, then hands finishing to the handler as message 10000 delayed by 150 ms;
     * if there is no handler, finish runs at once.
     */
    static void hideKeyboardAndFinish(NoteShareActivity activity) {
        View view = activity.findViewById(R.id.weibo_content);
        if (view != null && view instanceof EditText) {
            ViewUtils.hideKeyboard(view);
        }
        if (activity.handler != null) {
            activity.handler.sendEmptyMessageDelayed(10000, 150);
        } else {
            activity.finish();
        }
    }

    static void submitNote(NoteShareActivity activity) {
        View view = activity.findViewById(R.id.weibo_content);
        if (view != null && view instanceof EditText) {
            EditText editContent = (EditText) view;
            String content = editContent.getText().toString();
            // An empty editor is rejected with a message and the activity stays open.
            // Whitespace-only text is not empty by this test and is submitted.
            if (TextUtils.isEmpty(content)) {
                activity.showMessage(activity.getString(R.string.note_empty));
            } else {
                Intent data = new Intent();
                // Each share extra is added only when its own condition holds, so either, both or
                // neither share key may be present. The edited text under note_createorupdata is
                // always present.
                if (ShareSettings.isShareSinaEnabled() && activity.sinaInstalled) {
                    String title = activity.getString(R.string.add_note_1, activity.bookName);
                    String msg = activity.getString(R.string.add_note_2, abbreviateTitle(activity.noteSign), content);
                    data.putExtra("share_sina", title + msg);
                }
                if (ShareSettings.isShareBookshopEnabled() && SessionManager.isLoggedIn()) {
                    // The bookshop form is the abbreviated sign, a carriage return, then the
                    // content.
                    data.putExtra("share_bookshop", abbreviateTitle(activity.noteSign) + "\r" + content);
                    StatisticsHelper.logEvent(activity, 20016,
                            "\u6587\u672c\u9605\u8bfb_\u7b14\u8bb0\u5206\u4eab\u4e66\u57ce\uff08\u7b14\u8bb0\u5b8c\u6210\u6309\u94ae\uff09");
                }
                data.putExtra("note_createorupdata", content);
                ViewUtils.hideKeyboard(editContent);
                // The result is set before the delayed finish, so it is already in place when the
                // activity closes.
                activity.setResult(RESULT_OK, data);
                if (activity.handler != null) {
                    activity.handler.sendEmptyMessageDelayed(10000, 150);
                } else {
                    activity.finish();
                }
            }
        }
    }

    static void moveCursorToEnd(NoteShareActivity activity) {
        View view = activity.findViewById(R.id.weibo_content);
        if (view != null && view instanceof EditText) {
            EditText editContent = (EditText) view;
            if (editContent.getText() instanceof Spannable) {
                Selection.setSelection(editContent.getText(), editContent.getText().length());
            }
        }
    }

    /**
     * Counts UTF-16 chars, with null and empty both counted as 0.
     */
    static int charCount(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.length();
        }
        return 0;
    }

    /**
     * Positive when first is longer; either argument may be null.
     */
    static int lengthDifference(String first, String second) {
        return charCount(first) - charCount(second);
    }

    final void showMessage(String content) {
        StatusBarHeight.loadHeight(this, new KeyboardScrollCallback(this, content));
    }

    /**
     * Reads the editor's current text and recomputes the counter; does nothing if the view is
     * missing.
     */
    static void refreshWordCount(NoteShareActivity activity) {
        View view = activity.findViewById(R.id.weibo_content);
        if (view != null && view instanceof EditText) {
            activity.updateWordCount(((EditText) view).getText().toString());
        }
    }

    /**
     * Shows 140 minus the length of the text that would actually be posted, so the number can go
     * negative. Example on the bookshop branch: sign "abc" and content "hello" give "abc\rhello",
     * which is 9 chars, so 131 is shown.
     */
    final void updateWordCount(String content) {
        View view = findViewById(R.id.num_remain);
        if (view != null && view instanceof TextView) {
            TextView tv = (TextView) view;
            String actionUrl = null;
            String msg = null;
            if (ShareSettings.isShareSinaEnabled() && sinaInstalled) {
                actionUrl = getString(R.string.add_note_1, bookName);
                msg = getString(R.string.add_note_2, abbreviateTitle(noteSign), content);
                tv.setText(String.valueOf(maxContentLength - charCount(actionUrl + msg)));
            } else if (ShareSettings.isShareBookshopEnabled() && SessionManager.isLoggedIn()) {
                msg = abbreviateTitle(noteSign) + "\r" + content;
                tv.setText(String.valueOf(maxContentLength - charCount(msg)));
            } else {
                tv.setText(String.valueOf(maxContentLength - charCount(content)));
            }
        }
    }

    /**
     * Signs over 38 chars are cut to the first 35 plus one ellipsis character, 36 chars in all. A
     * 40-char sign becomes 36 chars, a 38-char sign is kept whole, and null or empty gives null.
     */
    static String abbreviateTitle(String noteSign) {
        final String ellipsis = "\u2026";
        String abbrSign = noteSign;
        if (!TextUtils.isEmpty(abbrSign)) {
            if (charCount(abbrSign) > 38)
                abbrSign = abbrSign.substring(0, 35) + ellipsis;
        } else {
            abbrSign = null;
        }
        return abbrSign;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
