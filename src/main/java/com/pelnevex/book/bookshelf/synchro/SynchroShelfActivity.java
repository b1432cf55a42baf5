/*
 * Settings screen for bookshelf sync. It shows upload, download and merge toggles and a frequency
 * gear bar taken from the shared SyncSettings, plus the last sync status and a live status line.
 * Clicks and gear changes go to helper listener objects that hold this activity. UI refreshes are
 * posted to a Handler with two message codes. onResume refreshes the status and timer, and closes
 * the screen when the stack's root activity is of another type.
 */
package com.pelnevex.book.bookshelf.synchro;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.view.OnScaleGearChangeListener;
import com.pelnevex.book.common.view.ScaleBar;
import com.pelnevex.book.common.view.ScaleGear;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.zone.sessionmanage.SessionManager;

public class SynchroShelfActivity extends BaseActivity {
    
    private View      statusPanel;                                   // status panel
    private TextView  detailText;                                    // 同步状态提示
    private Button    uploadButton;                                  // 上传按钮
    
    /**
     * onCreate shows this row only for a logged-in user with upload selected, and hides it when
     * upload is off.
     */
    View              autoSyncRow;                                   // 自动迁移显示条件: 勾选上传
    private View      syncPanel;                                     // 同步面板
    private TextView  statusText;                                    // 上次同步状态
    private ScaleBar  gearBar;                                       // 同步频率
    
    private Button    downloadButton;
    private Button    mergeButton;
    
    /** Memory Data */
    SyncSettings      settings;                                      // 同步设置
    
    /**
     * Constant values.
     */
    private static final int FLAG_REFRESH          = 2020;
    /**
     * These are only message codes for the handler, not bit flags like the dialog's.
     */
    private static final int FLAG_UI_UPDATE        = 2000;
        
    private OnScaleGearChangeListener gearListener = new GearChangeHandler(this);
    
    private View.OnClickListener buttonListener = new ShelfClickListener(this);
    
    @Override
    public ActivityType getActivityType() {
        return ActivityType.synchro_shelf;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_synchro_shelf);
        
        // settings may be null; the toggle and gear states below are set only when it is not.
        settings = SyncManager.getSettings();
        ((TextView) findViewById(R.id.navi_center_text)).setText(R.string.bookshelf_guide_title);
        ((TextView) findViewById(R.id.navi_right_button)).setOnClickListener(helpListener);
        // 自动迁移
        autoSyncRow = findViewById(R.id.synchro_row_layout);
        detailText = (TextView) findViewById(R.id.synchro_detail_text);
        gearBar = (ScaleBar) findViewById(R.id.sync_freq_bar);
        // Gear labels come from the night or day string array. Each gear pairs a label with its
        // index as value, so the third label gets 2. A null or empty array gives the bar null
        // gears.
        String[] gearNames = getResources().getStringArray(
                ConfigManager.getInstance().isNightMode() ? R.array.sync_freq_value_night : R.array.sync_freq_value);
        ScaleGear[] gears;
        if (gearNames != null && gearNames.length > 0) {
            gears = new ScaleGear[gearNames.length];
            for (int index = 0; index < gearNames.length; index++) {
                gears[index] = new ScaleGear<>(gearNames[index], Integer.valueOf(index));
            }
        } else {
            gears = null;
        }
        gearBar.setGears(gears);
        gearBar.setOnScaleGearChangeListener(gearListener);
        // sync panel
        syncPanel = findViewById(R.id.sync_class_panel);
        statusText = (TextView) findViewById(R.id.sync_state_text);
        statusPanel = findViewById(R.id.sync_state_panel);
        if (AppConfig.getInstance().isWifiOnlySync()) {
            TextView v = (TextView) findViewById(R.id.synchro_only_wifi_notice);
            if (v != null) {
                v.setText(R.string.synchro_notice_only_wifi);
            }
        }
        uploadButton = (Button) findViewById(R.id.sync_upload_btn);
        downloadButton = (Button) findViewById(R.id.sync_download_btn);
        mergeButton = (Button) findViewById(R.id.sync_merge_btn);
        if (settings != null) {
            uploadButton.setSelected(settings.isUploadSelected());
            downloadButton.setSelected(settings.isDownloadSelected());
            mergeButton.setSelected(settings.isMergeSelected());
            // The stored gear index selects the bar position directly.
            gearBar.setSelected(settings.getGear());
        }
        uploadButton.setOnClickListener(buttonListener);
        downloadButton.setOnClickListener(buttonListener);
        mergeButton.setOnClickListener(buttonListener);
        // Only a logged-in user sees the sync panel, and the timer is refreshed here only when
        // upload is selected.
        if (SessionManager.isLoggedIn()) {// 已签到
            syncPanel.setVisibility(View.VISIBLE);
            if (settings != null && autoSyncRow != null) {
                if (settings.isUploadSelected()) {
                    autoSyncRow.setVisibility(View.VISIBLE);
                    SyncManager.refreshTimer();
                } else {
                    autoSyncRow.setVisibility(View.GONE);
                }
            }
            SyncManager.isSyncing();
        } else {
            syncPanel.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The status panel is hidden whenever the last status is null or empty.
        String status = SyncManager.getLastSyncStatus();
        if (statusText != null) {
            statusText.setText(status);
        }
        if (statusPanel != null) {
            statusPanel.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        }
        
        // A refresh message is posted and the timer refreshed on every resume, not only at
        // creation.
        sendRefresh();
        SyncManager.refreshTimer();
        
        ActivityStack.getInstance().logStack();
        // If the stack's root is any screen other than the dialog, the bookshelf or this one, the
        // activity closes itself through super.finish. A null root leaves it open.
        BaseActivity base = ActivityStack.getInstance().findRootActivity();
        if (base != null) {
            ActivityType atype = base.getActivityType();
            if (atype != ActivityType.synchro_dialog && atype != ActivityType.bookshelf && atype != ActivityType.synchro_shelf) {
                super.finish(); // 关闭本activity
            }
        }
    }
    
    /**
     * 设置界面主题。
     */
    @Override
    public void onSkinChanged(boolean fromMap) {
        // A map-originated skin change goes first to the activity found by ShelfSkinListener, then
        // this screen applies its own.
        if (fromMap) {
            BaseActivity activity = ActivityStack.getInstance().findActivity(
                    new ShelfSkinListener(SynchroShelfActivity.this));
            if (activity != null) {
                activity.onSkinChanged(fromMap);
            }
        }
        super.onSkinChanged(fromMap);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }
    
    /**
     * Public methods.
     */
    public final void sendRefresh() {
        // Sends the refresh code at once, whatever the settings.
        if (handler != null) {
            handler.sendEmptyMessage(FLAG_REFRESH);
        }
    }
    
    /**
     * Sends FLAG_UI_UPDATE at once, and only while upload is selected in SyncManager's settings.
     */
    public final void sendDelayedRefresh() {
        if (SyncManager.getSettings().isUploadSelected() && handler != null) {
            handler.sendEmptyMessage(FLAG_UI_UPDATE);
        }
    }
    
    /**
     * Builds the status line. While syncing, state 2 or 3 shows progress and state 1 a stop text.
     * When idle, the countdown shows only with time left and upload selected. Every other case
     * passes null, which clears the text.
     */
    public final void updateStatusText() {
        if (detailText != null) {
            String text = null;
            if (SyncManager.isSyncing()) {
                int state = SyncManager.getSyncState();
                if (state == 2 || state == 3) {
                    // The current progress fills the argument of the updating string.
                    text = getString(R.string.synchro_state_updating,
                            Integer.valueOf(SyncManager.getProgress()));
                } else if(state == 1) { // 停止
                    text = getString(R.string.synchrostate_stop);
                }
            } else {
                if (SyncManager.getRemainingTime() > 0 && settings != null
                        && settings.isUploadSelected()) {
                    text = SyncManager.getCountdownText();
                }
            }
            detailText.setText(text);
        }
    }
    
    /**
     * 添加处理信息。
     */
    private Handler handler = new ShelfHandler(this);
    
    /**
     * Set on the navigation bar's right button in onCreate.
     */
    private View.OnClickListener helpListener = new HelpClickListener(this);
}
