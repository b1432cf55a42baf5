/*
 * Lets the user pick the text or background color of the current reading color scheme and previews
 * the result live. onCreate loads colors, picker positions and offsets from the active
 * ColorSchemeSetting, or from SettingManager's day or night defaults when no scheme is found, and
 * hands them to the ColorPickerView. Picked colors arrive through changeColor, which updates the
 * shared colors array, repaints the demo panel and raises a changed flag. onPause writes the
 * changed values into SettingManager and saves them. finish reports through the result code
 * whether the background changed.
 */
package com.pelnevex.book.setting.color;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.PageBackground;
import com.pelnevex.book.bookread.text.textpanel.TextDemoPanel;
import com.pelnevex.book.common.view.ColorPickerView;
import com.pelnevex.book.common.view.PointEventListener;
import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.ColorSchemeSetting;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

public class ColorPickerActivity extends BaseActivity {

    /**
     * 启动当前界面的模式，来自mode_setting
     */
    private int mode;
    /**
     * 当前设置的文字和背景颜色
     */
    int[] colors = new int[2];

    /**
     * onCreate overwrites positions and offsets in both of its branches before it hands them to
     * the picker.
     */
    PointF[] positions = new PointF[] {
            new PointF(-99999, -99999), new PointF(-99999, -99999), };

    float[] offsets = new float[] {
            0, 0
    };

    private ColorPickerView		  pickerView;

    /**
     * 效果预览区域
     */
    TextDemoPanel                 demoPanel;

    /**
     * 当前正在设置的方案
     */
    private ColorSchemeSetting                scheme;

    /** 文字颜色是否改变 */
    boolean foregroundChanged;

    /** 背景颜色是否改变 */
    boolean backgroundChanged;

    /**
     * 颜色改变事件监听器
     */
    private PointEventListener       colorChangeListener = new ColorPointListener(this);


    /**
     * 预览区点击监听器
     */
    private View.OnClickListener  demoClickListener   = new DemoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subsetting_color);
        final View mainContentView = findViewById(R.id.setting_color_main_content);
        // The content area takes its background from the current settings, not from the layout.
        mainContentView.setBackgroundColor(settingContent.getContentBackgroundColor());
        mainContentView.requestLayout();
        // 恢复颜色标记位
        this.foregroundChanged = false;
        this.backgroundChanged = false;
        // 获得启动当前界面的模式
        Intent intent = getIntent();
        // Mode 1 gives the foreground title and, in onPause, makes the edited scheme the selected
        // one. Any other value gets the background title, including the default 0 when the extra
        // is missing.
        mode = intent.getIntExtra("mode_setting", 0);
        // 获得当前在设置的皮肤方案
        final String oldCode = SettingManager.getInstance().getColorSchemeCode();
        // An empty stored code falls back to ViewUtils.getDefaultCode(). getScheme may still
        // return null, which the branch below handles.
        scheme = ColorSchemeFactory.getScheme(ViewUtils.isEmpty(oldCode) ? ViewUtils.getDefaultCode()
                : oldCode);

        if (scheme != null) {// 读取当前方案的颜色设置
            // This branch writes into the existing colors array, while the fallback branch
            // replaces the whole array with the one SettingManager returns. Index 0 is the text
            // color and index 1 the background color.
            colors[0] = scheme.getTextColor();
            colors[1] = scheme.getBackgroundColor();
            positions = scheme.getColorPositions();
            offsets = scheme.getColorOffsets();
        } else {// 否则，直接获取设置中的默认颜色
            // The night-mode flag decides which default set of colors, positions and offsets is
            // used.
            if (!SettingManager.getInstance().isNightMode()) {
                colors = SettingManager.getDayColors();
                positions = SettingManager.getDayColorPositions();
                offsets = SettingManager.getDayColorOffsets();
            } else {
                colors = SettingManager.getNightColors();
                positions = SettingManager.getNightColorPositions();
                offsets = SettingManager.getNightColorOffsets();
            }
        }
        // 获取预览区
        demoPanel = (TextDemoPanel) this
                .findViewById(R.id.setting_color_text_demo_panel);
        demoPanel.init();
        demoPanel.setDrawMode(1);
        demoPanel
                .setParagraphData(
                        getResources().getString(
                                R.string.subsetting_setting_color_demo_title),
                        getResources().getString(
                                R.string.subsetting_setting_color_demo_content));
        demoPanel.setOnClickListener(demoClickListener);
        // 配置颜色选择器
        pickerView = (ColorPickerView) this
                .findViewById(R.id.setting_color_color_picker);
        pickerView.setMode(mode);
        pickerView.setTitle(mode == 1 ? R.string.subsetting_setting_color_foreground_title
                : R.string.subsetting_setting_color_background_title);
        // 设置大颜色选择盘的图片
        pickerView.setColorPickerBitmapResource(R.drawable.color_pan,
                R.drawable.color_pan_m, R.drawable.color_pan_m);
        // 设置小颜色选择盘的图片
        pickerView.setSecendColorPickerBitmapResource(
                R.drawable.color_pan_small, R.drawable.color_pan_small_m,
                R.drawable.color_pan_small_m);
        // 设置所有颜色和位置
        pickerView.setColor(colors, offsets, positions);
        // 设置监听器
        pickerView.setOnColorChangedListener(colorChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSkinChanged(boolean isDraw) {
        // If reading the background drawable throws, the error is logged and bgDrawable stays
        // null. The preview then falls back to the plain background color in colors[1].
        Drawable bgDrawable = null;
        try {
            // 获取背景图片
            bgDrawable = settingContent.getBackgroundDrawable(this);
        } catch (Throwable t) {
            Logger.e(t);
        }
        if (demoPanel != null) {
            // 更改实时预览区域
            demoPanel.setDrawMode(1);
            if (bgDrawable != null) {
                // An image background is used as it is. For other backgrounds, a BitmapDrawable is
                // tiled in both directions with dithering so that a small bitmap fills the whole
                // preview.
                if (PageBackground.getInstance().isImageBackground()) {
                    demoPanel.setBackgroundDrawable(bgDrawable);
                } else {
                    if (bgDrawable instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) bgDrawable;
                        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bd.setDither(true);
                        demoPanel.setBackgroundDrawable(bd);
                    } else {
                        demoPanel.setBackgroundDrawable(bgDrawable);
                    }
                }
            } else {
                demoPanel.setBackgroundColor(colors[1]);
            }

            demoPanel.invalidate();
        }
        super.onSkinChanged(isDraw);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        switch (keyCode) {
            // Key code 4 is KeyEvent.KEYCODE_BACK. Going back closes the screen through finish, so
            // the result code is set, and the key is consumed.
            case 4:
                this.finish();
                isConsume = true;
                break;
            default:
                isConsume = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsume;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 如果前景色或者背景色进行了改变，则填写到默认设置中心
        if (foregroundChanged || backgroundChanged) {
            // 设置给默认设置颜色
            SettingManager settingManager = SettingManager.getInstance();
            // Positions and offsets are saved whenever either color changed. Each color itself is
            // saved only if its own flag is set.
            settingManager.setColorPositions(positions);
            settingManager.setColorOffsets(offsets);
            if (backgroundChanged) {
                settingManager.setBackgroundColor(colors[1]);
            }
            if(foregroundChanged){
                settingManager.setTextColor(colors[0],Color.WHITE);
            }
            // 如果当前方案不为空，则保存方案
            if (scheme != null) {
                String currCode = scheme.getCode();
                // Only in mode 1 does the edited scheme become the selected one, with scheme type
                // 2 and its code written to the settings. In other modes the scheme is only
                // copied.
                if (mode == 1) {
                    settingManager.setColorSchemeType(2);
                    settingContent.setColorSchemeCode(currCode);
                }
                // A failure while copying the scheme is logged and does not stop the save that
                // follows.
                try {
                    AssetCopier.copyScheme(currCode);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            // 保存并更新屏幕
            settingContent.saveSettings(true);
            settingContent.refreshScreen(2);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // 获得背景颜色有无变化
        setResult(backgroundChanged ? 1 : 0);
        // setResult has to run before super.finish for the code to reach the caller: 1 when the
        // background changed, 0 when it did not.
        super.finish();
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        return false;
    }

    /**
     * 更新颜色并刷新预览区，index为1时为背景色，否则为文字颜色
     */
    void changeColor(int index, int color) {
        // index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException here. The
        // changed flags are raised inside the demoPanel check, so they are set only once onCreate
        // has assigned the panel.
        colors[index] = color;
        if (demoPanel != null) {
            if (index == 1) {
                backgroundChanged = true;
                // clearBackground runs before the solid color is applied. For example,
                // changeColor(1, Color.BLACK) sets backgroundChanged and paints the preview black.
                // changeColor(0, Color.BLACK) sets foregroundChanged and the text color instead.
                demoPanel.clearBackground();
                demoPanel.setBackgroundColor(color);
            } else {
                foregroundChanged = true;
                demoPanel.setColor(color);
            }
            demoPanel.invalidate();
        }
    }
}
