/*
 * Page of general reading options. onCreate inflates the custom dialog view once, loads the
 * first_option names into a static array, routes the rows to a shared item listener and routes the
 * Wi-Fi and GPS switches to a toggle listener. On each resume, refreshSettings fills every label
 * from stored option indexes. Choice dialogs are managed: onCreateDialog builds them by id with
 * the current option checked, and onPrepareDialog readies them before each showing. Dialog 9
 * reuses the single inflated view, whose marks are reset from SettingManager on each prepare. Back
 * passes through only on a first press that canClickBack allows.
 */
package com.pelnevex.book.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.bookread.text.textpanel.TextDemoPanel;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.setting.power.PowerPrefs;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.util.skin.SkinManager;

public class SettingOther extends BaseActivity {
    /**
     * Static and filled in onCreate; refreshSettings indexes it with the screen option, so it must
     * be loaded before the first refresh.
     */
    static String[] optionNames;

    /**
     * Inflated once and given to dialog 9 as its content; onPrepareDialog and updateReadModeState
     * look up its children.
     */
    View dialogView;
    SettingManager settings;
    TextView firstOptionText, fontNameText, brightnessText, powerModeText;
    View gpsToggle;
    private TextView savePowerText;
    private TextView orientationText;

    View wifiToggle;
    /**
     * Four listeners split the work: the page background, the option rows, the controls inside
     * dialog 9, and the Wi-Fi and GPS switches.
     */
    private View.OnClickListener mainClickListener = new OtherToggleListener(this);
    private View.OnClickListener itemClickListener = new SettingOtherClickListener(this);
    private View.OnClickListener dialogClickListener = new SettingOtherToggleListener(this);
    private View.OnClickListener toggleClickListener = new SettingOtherSwitchListener(this);

    static void setKeepProperties(SettingOther settingActivity) {
        settingActivity.keepProperties = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_other);
        dialogView = View.inflate(this, R.layout.setting_icon_choose, null);

        // Reloaded in every onCreate, so the static array follows the current resources.
        optionNames = getResources().getStringArray(R.array.first_option);
        settings = SettingManager.getInstance();

        View baseView = findViewById(R.id.setting_other_base_view);
        baseView.setOnClickListener(mainClickListener);

        demoPanel = (TextDemoPanel) findViewById(R.id.text_panel);
        // Only the padding call is guarded, for a layout without the demo panel.
        if(demoPanel != null)
            demoPanel.setPadding(5, 20, 5, 0);

        savePowerText = (TextView) findViewById(R.id.power);
        fontNameText = (TextView) findViewById(R.id.fontName);

        firstOptionText = (TextView) findViewById(R.id.setting_first_option_name_text);
        brightnessText = (TextView) findViewById(R.id.setting_btn_brightness_option_name_text);
        powerModeText = (TextView) findViewById(R.id.setting_btn_power_option_name_text);
        findViewById(R.id.setting_btn_font).setOnClickListener(itemClickListener);
        findViewById(R.id.panel_screen_orientation).setOnClickListener(itemClickListener);
        findViewById(R.id.panel_eye_strain).setOnClickListener(itemClickListener);
        findViewById(R.id.panel_keep_screen_on).setOnClickListener(itemClickListener);
        findViewById(R.id.save_power).setOnClickListener(itemClickListener);
        findViewById(R.id.layout_clear_cache).setOnClickListener(itemClickListener);
        findViewById(R.id.typeset_setting_layout).setOnClickListener(itemClickListener);
        findViewById(R.id.read_setting_layout).setOnClickListener(itemClickListener);
        findViewById(R.id.share_setting_layout).setOnClickListener(itemClickListener);
        findViewById(R.id.shelf_sort_setting_layout).setOnClickListener(itemClickListener);
        findViewById(R.id.panel_page_setting).setOnClickListener(itemClickListener);
        findViewById(R.id.btn_default_setting).setOnClickListener(itemClickListener);
        // These two views are made visible in code, whatever the layout says.
        findViewById(R.id.btn_clear_setting).setVisibility(View.VISIBLE);
        findViewById(R.id.share_setting_line).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_clear_setting).setOnClickListener(itemClickListener);
        findViewById(R.id.btn_restore_missetting).setOnClickListener(itemClickListener);

        wifiToggle = findViewById(R.id.setting_btn_wifi);
        wifiToggle.setOnClickListener(toggleClickListener);
        findViewById(R.id.setting_wifi_item).setOnClickListener(toggleClickListener);
        gpsToggle = findViewById(R.id.setting_btn_gps);
        gpsToggle.setOnClickListener(toggleClickListener);
        findViewById(R.id.setting_gps_item).setOnClickListener(toggleClickListener);

        // A global layout listener fires on every layout pass of the tree unless it removes
        // itself.
        ViewTreeObserver viewTreeObserver = fontNameText.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new SettingOtherLayoutListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are refreshed on every resume, so changes made in dialogs or other screens appear
        // on return.
        refreshSettings();
    }

    @Override
    public void onSkinChanged(boolean firstCalled) {
        super.onSkinChanged(firstCalled);
    }

    final void refreshSettings() {
        // Each stored index goes straight into its array, so a value outside 0 to length minus 1
        // throws ArrayIndexOutOfBoundsException; the null checks only cover views missing from the
        // layout.
        if (firstOptionText != null) {
            firstOptionText.setText(SettingOther.optionNames[settingContent.getScreenOption()]);
        }
        setFontName(settingContent.getFontIndex());
        if (brightnessText != null) {
            // EPD displays use their own brightness names, indexed by the same stored option.
            int arrayResId = ConfigManager.getInstance().isEpdDisplay() ? R.array.brightness_EPD_option_names
                    : R.array.brightness_option_names;
            // Within these blocks, the local optionNames hides the static field.
            String[] optionNames = getResources().getStringArray(arrayResId);
            brightnessText.setText(optionNames[settingContent.getBrightnessOption()]);
        }
        if (powerModeText != null) {
            String[] optionNames = getResources().getStringArray(R.array.power_option_names);
            powerModeText.setText(optionNames[PowerPrefs.getKeepScreenOn()]);
        }
        if (orientationText != null) {
            String[] optionNames = getResources().getStringArray(
                    R.array.screen_orientation_optin_names);
            orientationText.setText(optionNames[settingContent.getOrientationOption()]);
        }
        // Values below come from SettingManager after reload, while the labels above come from
        // settingContent.
        settings.reload();
        if (SettingManager.getPowerMode() == SavePower.POWER_SAVE) {
            savePowerText.setText(getString(R.string.setting_openSavePower));
        } else {
            savePowerText.setText(getString(R.string.setting_closeSavePower));
        }
        wifiToggle.setSelected(settings.isWifiOn());
        gpsToggle.setSelected(settings.isGpsOn());
        // Detail mode 0 selects the first tip; any other value selects the second.
        if (settings.getDetailMode() == 0) {
            TextView textShow = (TextView) findViewById(R.id.clear_setting_details);
            textShow.setText(R.string.clear_setting_tip1);
        } else {
            TextView textShow = (TextView) findViewById(R.id.clear_setting_details);
            textShow.setText(R.string.clear_setting_tip2);
        }
        findViewById(R.id.save_power).setClickable(true);
    }

    static void showPowerDialog(final SettingOther settingActivity) {
        // Built on the first call and cached in the dialog field, so later calls show the same
        // dialog with the same listeners.
        if (settingActivity.dialog == null) {
            settingActivity.dialog = new DialogBuilder(settingActivity)
                    .setTitle(settingActivity.getString(R.string.clear_cache_4G_down))
                    .setPositiveButton(settingActivity.getString(R.string.confirm),
                            new SettingOtherConfirmListener(settingActivity))
                    .setNegativeButton(settingActivity.getString(R.string.setting_cancel),
                            new SettingOtherNoopListener(settingActivity)).create();
        }
        settingActivity.dialog.show();

    }

    AlertDialog2 dialog = null;
    /** 逐字样本的绘制控件 */
    private TextDemoPanel demoPanel = null;

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // For managed dialogs, onCreateDialog runs once per id until the dialog is removed, while
        // this method runs before every showing. Ids 1, 2, 5, 6 and 10 get dismiss and cancel
        // listeners that receive the id.
        switch (id) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 10:
                dialog.setOnDismissListener(new RemoveDialogOnDismissListener(this, id));
                dialog.setOnCancelListener(new RemoveDialogOnCancelListener(this, id));
                break;
            case 8: {
                // The sort choice is restored on each showing, not only when the dialog was built.
                FileBrowserHelper.restoreSortChoice((AlertDialog2) dialog);
                break;
            }
            case 9: {
                // Listeners are set again on each prepare, on the same views every time, since
                // dialogView is inflated once.
                dialogView.findViewById(R.id.panel_up_down).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.panel_left_right).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.panel_efect).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.panel_always_turn_next).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.panel_save_one_line).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.rdo_1).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.rdo_2).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.turn_page_efect).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.checkBox_save_one_line).setOnClickListener(dialogClickListener);
                dialogView.findViewById(R.id.check_always_turn_next).setOnClickListener(dialogClickListener);
                // Both radio marks are cleared, then exactly one is set: rdo_1 for detail mode 0,
                // rdo_2 for any other value.
                dialogView.findViewById(R.id.rdo_1).setSelected(false);
                dialogView.findViewById(R.id.rdo_2).setSelected(false);
                if(settings.getDetailMode() == 0){
                    dialogView.findViewById(R.id.rdo_1).setSelected(true);
                    dialogView.findViewById(R.id.rdo_2).setSelected(false);
                }else{
                    dialogView.findViewById(R.id.rdo_1).setSelected(false);
                    dialogView.findViewById(R.id.rdo_2).setSelected(true);
                }
                // turn_page_efect, checkBox_save_one_line and check_always_turn_next show
                // isShowTime, isShowSize and isShowPublisher, in that order.
                dialogView.findViewById(R.id.turn_page_efect).setSelected(settings.isShowTime());
                dialogView.findViewById(R.id.checkBox_save_one_line).setSelected(settings.isShowSize());
                dialogView.findViewById(R.id.check_always_turn_next).setSelected(settings.isShowPublisher());
                // Skins are applied after the selected states are set, so each view is drawn for
                // its new state.
                SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.rdo_1), false);
                SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.rdo_2), false);
                SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.turn_page_efect), false);
                SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.checkBox_save_one_line), false);
                SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.check_always_turn_next), false);
                settings.getDetailMode();
                break;
            }
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 5:
                // The current screen option is checked when the dialog is built; that check is
                // fixed at build time unless the dialog is removed and rebuilt.
                int sizeOption = SettingManager.getInstance().getScreenOption();
                dialog = new DialogBuilder(this).setTitle(R.string.setting_screen_title)
                        .setSingleChoiceItems(R.array.first_option, sizeOption, new ChoiceDialogListener(this))
                        .setNegativeButton(R.string.setting_cancel, new CancelDialogListener(this)).create();

                break;
            case 6: {
                // The brightness names depend on isEpdEnabled; the checked item is the stored
                // brightness option.
                int arrayResId = ConfigManager.getInstance().isEpdEnabled() ? R.array.brightness_EPD_option_names
                        : R.array.brightness_option_names;
                int count = SettingManager.getInstance().getBrightnessOption();
                dialog = new DialogBuilder(this)
                        .setTitle(R.string.setting_color_threshold_title)
                        .setSingleChoiceItems(arrayResId, count, new ArrayChoiceDialogListener(this, arrayResId))
                        .setNegativeButton(R.string.setting_cancel, new CancelOtherDialogListener(this)).create();
                break;
            }
            case 8: {
                // 书架排序对话框
                SettingManager settings = SettingManager.getInstance();
                // The current sort type and order are captured by the listener when the dialog is
                // built.
                int sortType = settings.getSortType();
                int sortOrder = settings.getSortOrder();
                dialog = FileBrowserHelper.createDialog(SettingOther.this, new BookshelfSortListener(
                        SettingOther.this, sortType, sortOrder));
                break;
            }
            case 9: {
                dialog = new DialogBuilder(SettingOther.this)
                .setTitle(R.string.pop_title)
                .setPositiveButton(R.string.confirm,
                        new SettingOtherDisplayOptionsListener(SettingOther.this))
                .setNegativeButton(R.string.setting_cancel,
                        new SettingOtherCancelListener(SettingOther.this))
                .create();
                ((AlertDialog2)dialog).setView(dialogView);
                ((AlertDialog2)dialog).centerTitle();
                break;
            }
            
            case 10:
    			DialogBuilder builder = new DialogBuilder(this);
    			builder.setTitle(R.string.optionpapername);
    			// The checked item is the PowerPrefs keep-screen-on value, the same index
    			// refreshSettings uses for its label.
    			builder.setSingleChoiceItems(R.array.power_option_names, PowerPrefs.getKeepScreenOn(), new SettingOtherPowerDialogListener(this));
    			builder.setNegativeButton(R.string.setting_cancel, new SettingOtherDismissListener(this));
    			dialog = builder.create();
    			break;
            default:
                // Any other id builds no dialog here.
                dialog = null;
                break;
        }
        return dialog;
    }

    final void setFontName(final int n) {
        // A negative index, or one at or past the end of fontlist, leaves the label unchanged.
        if (fontNameText != null && n >= 0) {
            String[] fontList = getResources().getStringArray(R.array.fontlist);
            if (null != fontList && n < fontList.length) {
                String fullFontName = fontList[n];
                // Text from the first character 0xff08 onward is dropped: if that character is at
                // index 3, the label shows characters 0 to 2; without it, the whole name is shown.
                int start = fullFontName.indexOf((char) 0xff08);
                if (-1 != start)
                    fontNameText.setText(fullFontName.substring(0, start));
                else
                    fontNameText.setText(fullFontName);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except a first back press that canClickBack allows returns true and is
        // consumed here, so Setting, which forwards keys to this page, then skips its own back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && canClickBack())
            return super.onKeyDown(keyCode, event); // 继续处理
        else
            return true; // 吃掉事件
    }

    /** A tap on the page shows the stored values again. */
    static void toggleOption(SettingOther settingActivity) {
        settingActivity.refreshSettings();
    }

    /** The two exclusive detail modes changed: their indicators take the skin of their state. */
    final void updateReadModeState() {
        SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.rdo_1), false);
        SkinManager.getInstance().applySkin(dialogView.findViewById(R.id.rdo_2), false);
    }
}
