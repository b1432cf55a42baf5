/*
 * Dialog-styled activity that, from intent mode bits and SyncManager state, shows either a message
 * panel with one or two buttons or a list of books to migrate, and commits the upload. onCreate
 * builds the message text and may derive a mode when none was passed. onResume applies that mode
 * through refreshState. The two listener classes read the shared mode field and call back into
 * checkSyncState, commitUpload and checkTimeLimit. The mode is reset to 0 on pause.
 */
package com.pelnevex.book.bookshelf.synchro;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.upload.SyncUploadData;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.sessionmanage.LoginListener;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.booklib.util.storage.StoragePaths;

public class SynchroDialogActivity extends BaseActivity
{
    /** Constant flag values */
    static final int FLAG_CHECKIN      = 0x1;
    static final int FLAG_RESULT       = 0x2;
    static final int FLAG_REFRESH      = 0x4;
    static final int FLAG_LIST         = 0x8;
    static final int FLAG_EXCEPTION    = 0x10;
    /**
     * FLAG_RETRIEVE makes refreshState show the migration list panel; checkSyncState sets it
     * together with FLAG_LIST.
     */
    static final int FLAG_RETRIEVE     = 0x10000;
    static final int FLAG_MESSAGE      = 0x400000;
    
    /**
     * FLAG_MODE_DIALOG is 0xc00000, which is FLAG_MODE_INSET plus 0x400000, the value of
     * FLAG_MESSAGE. So any dialog mode also passes hasFlag for the inset and message bits.
     */
    static final int FLAG_MODE_INSET   = 0x800000;
    static final int FLAG_MODE_DIALOG  = 0xc00000;
    
    /** content contents */
    private View           mainPanel;
    private View           listPanel;
    private TextView       messageView;
    private View           dividerTop;
    private View           dividerBottom;
    private Button         leftButton;
    private Button         rightButton;
    
    /** recession list */
    private LinearLayout   itemList;
    /**
     * Not private, so DialogButtonListener can read and flip its selected state.
     */
    Button                 toggleButton;
    private Button         syncButton;
    private Button         skipButton;
    
    /** 显示状态 */
    int                    mode = 0;
    
    /** message text & transfer size */
    private String         message;             // 显示信息
    /**
     * Sum of download and upload sizes when the upload data is pending, else 0. A zero value drops
     * the size sentence from the message and, in mode 0, sends onCreate straight to
     * checkSyncState.
     */
    private long           transferSize;        // 需传输的数据大小
    
    /** data & listeners */
    private LoginListener  account;
    private SyncUploadData uploadData;
    private View.OnClickListener buttonListener     = new DialogButtonListener(this); // 按钮监听器 
    /**
     * closeListener serves the close icon and the sync and skip buttons of the list panel.
     * buttonListener serves the two message buttons and select-all.
     */
    private View.OnClickListener closeListener      = new DialogCloseListener(this);
    
    @Override
    public ActivityType getActivityType() {
        return ActivityType.synchro_dialog;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_synchro_dialog);
        
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85F); // 宽度为屏幕宽度的85%
        getWindow().setAttributes(p); // 设置生效
        
        // The show_view extra defaults to 0 when absent, which lets the branch below decide the
        // mode itself.
        mode = getIntent().getIntExtra("show_view", 0);
        // A null value counts as nothing to transfer both in transferSize and in checkTimeLimit.
        uploadData = (SyncUploadData) getIntent().getSerializableExtra("tag_upload_data");
        
        // 初始化消息文本
        account = SessionHelper.getLoginInfo(ApplicationInit.appContext);
        transferSize = uploadData != null && uploadData.pending ? (uploadData.downloadSize + uploadData.uploadSize) : 0;
        // The message is joined from up to three parts: the account confirmation only when login
        // info exists, the fixed notice, and the size sentence only when transferSize is nonzero.
        message = (account == null ? "" : getString(R.string.synchro_message_upload_confirm, account.getAccountName()))
                + getString(R.string.synchro_message_upload_notice)
                + (transferSize == 0 ? "" : getString(R.string.synchro_message_upload_size,
                        SyncManager.formatSize((float) transferSize)));
        
        // 关闭按钮
        findViewById(R.id.synchro_close).setOnClickListener(closeListener);
        mainPanel = findViewById(R.id.main_confirm);
        listPanel = findViewById(R.id.main_recession);
        messageView = (TextView) findViewById(R.id.dialog_msg);
        dividerTop = findViewById(R.id.divider_line_h1);
        dividerBottom = findViewById(R.id.divider_line_h2);
        rightButton = (Button) findViewById(R.id.confim_right);
        rightButton.setOnClickListener(buttonListener);
        leftButton = (Button) findViewById(R.id.confim_left);
        leftButton.setOnClickListener(buttonListener);
        itemList = (LinearLayout) findViewById(R.id.item_list);
        toggleButton = (Button) findViewById(R.id.cb_select_all);
        toggleButton.setOnClickListener(buttonListener); // 全选按钮
        syncButton = (Button) findViewById(R.id.btn_confirm);
        syncButton.setOnClickListener(closeListener); // 确认迁移按钮
        skipButton = (Button) findViewById(R.id.btn_cancel);
        skipButton.setOnClickListener(closeListener); // 忽略按钮
        
        // 初始化显示
        int check = SyncManager.getSyncState();
        
        // With no mode given, any of these goes straight to checkSyncState: sync state 2 or 3,
        // merge not selected, or nothing to transfer. Otherwise task state 1 or a possible merge
        // shows the result dialog, and anything else closes the activity.
        if (mode == 0) {
            if (check == 3 || check == 2 || !SyncManager.getSettings().isMergeSelected() || transferSize == 0) {
                checkSyncState();
            } else {
                if (SyncManager.getTaskState() == 1
                        || (SyncManager.getSettings().isMergeSelected() && SyncManager.canMerge() && transferSize > 0)) {
                    // The dialog bits plus FLAG_RESULT show the two-button message panel.
                    // DialogButtonListener reads FLAG_RESULT to decide between skipping and
                    // checking again.
                    mode = FLAG_MODE_DIALOG | FLAG_RESULT;
                } else {
                    finish();
                }
            }
        } else if (hasFlag(mode, FLAG_EXCEPTION)) {
            // Exception mode only swaps the message text here; the mode itself is applied in
            // onResume.
            message = getString(R.string.synchro_exception_login);
        }
        ActivityStack.getInstance().findActivityAbove(this);
        overridePendingTransition(R.anim.open_main, R.anim.open_next);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The current mode is applied on every resume. Because onPause clears it, a dialog that is
        // paused and resumed gets mode 0 and closes.
        refreshState(mode);
        SyncManager.onDialogResume();
    }
    
    /**
     * 设置界面主题。
     */
    @Override
    public void onSkinChanged(boolean fromMap) {
        // When the change comes from the map, the bookshelf activity on the stack, if one is
        // found, is updated before this dialog applies its own skin.
        if (fromMap) {
            BaseActivity activity = ActivityStack.getInstance().findActivity(
                    new BookshelfActivityFilter(SynchroDialogActivity.this));
            if (activity != null) {
                activity.onSkinChanged(fromMap);
            }
        }
        super.onSkinChanged(fromMap);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // With mode at 0, the next refreshState call matches no branch and finishes the dialog.
        mode = 0;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        
        // Back cancels a running sync with result -3, or skips sync with result -2 when skipSync
        // returns true. Either way the dialog closes and the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SyncManager.isSyncing()) {
                SyncManager.cancelSync();
                setResult(-3);
            } else {
                if (SyncManager.skipSync()) {
                    setResult(-2);
                }
            }
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }
    
    @Override
    protected void enterAnimation() {
        // Both enter and exit transitions are disabled; onCreate and finish set their own
        // animations instead.
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void finish() {
        finishBySuper();
        // overridePendingTransition applies only when called right after a finish or start, so it
        // follows finishBySuper.
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }
    
    /**
     * Stores flags as the new mode, then shows one panel. The message panel is for dialog or
     * message-refresh modes and the list panel for FLAG_RETRIEVE. Any other value, such as 0,
     * closes the dialog.
     */
    private void refreshState(int flags) {
        mode = flags;
        // hasFlag needs every bit, so the second test needs both FLAG_MESSAGE and FLAG_REFRESH
        // together, as checkTimeLimit sets them.
        if (hasFlag(flags, FLAG_MODE_DIALOG) || hasFlag(flags, FLAG_MESSAGE | FLAG_REFRESH)) {
            if (mainPanel != null) {
                mainPanel.setVisibility(View.VISIBLE);
                if (messageView != null) {
                    messageView.setText(message);
                }
                // Dialog modes carry the inset bit: they remove the dividers, show both buttons
                // with a padded gap and focus the right button. The message-refresh mode lacks
                // that bit: it keeps the dividers' space but hides them and shows the right button
                // alone.
                if (hasFlag(flags, FLAG_MODE_INSET)) {
                    if (dividerTop != null) {
                        dividerTop.setVisibility(View.GONE);
                    }
                    if (dividerBottom != null) {
                        dividerBottom.setVisibility(View.GONE);
                    }
                    if (leftButton != null) {
                        leftButton.setVisibility(View.VISIBLE);
                    }
                    if (rightButton != null) {
                        LinearLayout.LayoutParams lp;
                        lp = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                        lp.leftMargin = (int) getResources().getDimension(R.dimen.synchro_button_padding);
                        rightButton.requestFocus();
                        rightButton.requestFocusFromTouch();
                    }
                } else {
                    if (dividerTop != null) {
                        dividerTop.setVisibility(View.INVISIBLE);
                    }
                    if (dividerBottom != null) {
                        dividerBottom.setVisibility(View.INVISIBLE);
                    }
                    if (leftButton != null) {
                        leftButton.setVisibility(View.GONE);
                    }
                    if (rightButton != null) {
                        LinearLayout.LayoutParams lp;
                        lp = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                        lp.leftMargin = (int) getResources().getDimension(R.dimen.msg_btn_margin);
                    }
                }
            }
            if (listPanel != null) {
                listPanel.setVisibility(View.GONE);
                if (itemList != null) {
                    // Leaving the list view drops any book rows that checkSyncState built.
                    itemList.removeAllViews();
                }
            }
        } else if (hasFlag(flags, FLAG_RETRIEVE)) { // 显示迁移列表(recession list)
            if (mainPanel != null) {
                mainPanel.setVisibility(View.INVISIBLE);
            }
            if (listPanel != null) {
                listPanel.setVisibility(View.VISIBLE);
                if (syncButton != null) {
                    syncButton.requestFocus();
                    syncButton.requestFocusFromTouch();
                }
            }
        } else {
            finish();
        }
    }
    
    /**
     * 判断标志位。
     */
    static boolean hasFlag(int flags, int values) {
        // True only when every bit of values is set. For example, hasFlag(0xc00002, FLAG_RESULT)
        // is true, but hasFlag(0x400000, FLAG_MESSAGE | FLAG_REFRESH) is false because the 0x4 bit
        // is missing.
        return (flags & values) == values;
    }
    
    /**
     * 根据会话与网络状态, 显示迁移列表、提示信息或直接提交上传。
     */
    final void checkSyncState() {
        // With a valid session and network, work continues only if upload data is ready or select
        // mode is 1. A checked and selected merge that has books shows the list. Otherwise the
        // upload is committed unless storage is short.
        if (SyncManager.isSessionValid()) {
            if (!NetworkState.isConnected()) { // 网络离线
                ToastUtil.show(R.string.prompt_network_unavailable);
                finish();
            } else if (SyncManager.isUploadReady()
                    || SyncManager.getSelectMode() == 1) {
                // view becomes 1 once the merge branch is taken, so the direct upload below is
                // skipped even when itemList is null and no list is shown.
                int view = 0;
                if (SyncManager.isMergeChecked() && SyncManager.getSettings().isMergeSelected()
                        && SyncManager.hasMergeBooks()) {
                    // 迁移列表查询
                    if (itemList != null) {
                        itemList.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        for (String name : SyncManager.getMergeBookNames()) {
                            TextView item = new TextView(this);
                            itemList.addView(item, params);
                            // Converts 3 dp to pixels for the display density, giving 6 px at
                            // density 2.0.
                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                                    getResources().getDisplayMetrics());
                            item.setPadding(0, padding, 0, padding);
                            item.setGravity(Gravity.CENTER_VERTICAL);
                            item.setSingleLine();
                            item.setEllipsize(TextUtils.TruncateAt.END);
                            item.setTextColor(0xff000000);
                            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            item.setText(getString(R.string.synchro_book_name, name));
                        }
                        itemList.requestLayout();
                        // Size
                        ((TextView) findViewById(R.id.merge_size)).setText(getString(R.string.bookshelf_book_size,
                                SyncManager.formatSize((float) SyncManager.getMergeInfo().getSize())));
                        // Clear selection button
                        if (toggleButton != null) {
                            toggleButton.setSelected(SyncManager.isAllSelected());
                        }
                        
                        refreshState(FLAG_RETRIEVE | FLAG_LIST);
                    }
                    view = 1;
                }
                if (view == 0) {
                    // The upload is committed and the dialog closed only when storage suffices.
                    // Otherwise checkTimeLimit has already switched to the storage message.
                    if (!checkTimeLimit()) {
                        commitUpload();
                        finish();
                    }
                }
            }
        } else {
            // Without a valid session, sync state 3 commits the upload only when none is pending
            // yet, then marks it pending so a repeated check does not commit twice.
            if (SyncManager.getSyncState() == 3) {
                if (!SyncManager.hasPendingUpload()) {
                    commitUpload();
                }
                SyncManager.setPendingUpload(true);
                finish();
            } else {
                // Other states stop a state-2 sync and show the login-exception message with the
                // check-in bit. DialogButtonListener uses that bit to retry or to skip.
                if (SyncManager.getSyncState() == 2) {
                    SyncManager.cancelSync();
                }
                message = getString(R.string.synchro_exception_login);
                refreshState(FLAG_MODE_DIALOG | FLAG_CHECKIN);
            }
        }
    }
    
    /**
     * 提交上传数据。
     */
    final void commitUpload() {
        // Order matters. Task state is read before it is overwritten with 2, so merge mode 2 is
        // set only when the task was in state 1.
        SyncManager.prepareUpload();
        if (SyncManager.getTaskState() == 1) {
            SyncManager.setMergeMode(2);
        }
        SyncManager.setTaskState(2);
        SyncManager.getUploader().upload(uploadData);
    }
    
    /**
     * 存储空间不足以下载时显示提示, 并返回 true。
     */
    final boolean checkTimeLimit() {
        // Returns true and switches to the download-size message only when there is upload data
        // whose positive download size the storage root cannot hold. Null data or a zero download
        // size returns false.
        boolean over = true;
        if (uploadData != null && uploadData.downloadSize > 0
                && !AssetCopier.hasSpace(StoragePaths.getRootPath(), uploadData.downloadSize)) {
            message = getString(R.string.synchro_message_download_size,
                    SyncManager.formatSize((float) uploadData.downloadSize));
            refreshState(FLAG_MESSAGE | FLAG_REFRESH);
        } else {
            over = false;
        }
        return over;
    }
}
