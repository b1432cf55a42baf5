package com.pelnevex.book.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.setting.power.SavePower;

import java.io.InputStream;

/**
 * The reading and app settings, kept in the app's preferences ("setting"). Every getter reads
 * the stored value and every setter writes it at once, so a changed setting outlives the screen
 * that changed it.
 */
public class SettingManager {
    private static final String PREFS = "setting";

    /** The five preset colour schemes of the font size popup: names, text colours, backgrounds. */
    public static final String[] schemeNames = {"默认", "羊皮纸", "护眼", "夜间", "粉色"};
    public static final String[] schemeTextColors = {"323232", "3c2f1e", "2b3b2b", "6b6b6b", "4a2b36"};
    /** 1 is the image background, 2 a plain colour. */
    public static final int[] schemeBackgroundTypes = {2, 1, 2, 2, 2};
    public static final String[] schemeBackgrounds = {"f5f1e8", "e8dcc0", "cce8cf", "101010", "fbe3ea"};

    /** Text colours and names of the preset page backgrounds, by index. */
    public static final String[] TEXT_COLORS = schemeTextColors;
    public static final String[] BACKGROUND_NAMES = schemeNames;
    public static final String[] PRESET_BACKGROUNDS = schemeNames;

    private static final int[] DAY_COLORS = {Color.rgb(0x32, 0x32, 0x32), Color.rgb(0xf5, 0xf1, 0xe8)};
    private static final int[] NIGHT_COLORS = {Color.rgb(0x6b, 0x6b, 0x6b), Color.rgb(0x10, 0x10, 0x10)};

    private static SettingManager instance;

    private SharedPreferences prefs;

    private boolean seeking;
    /** Set by the settings that lay the page out anew; an open reader does so on resume (isSettingChanged). */
    private boolean settingChanged;

    public static SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    public static SettingManager getSettings() {
        return getInstance();
    }

    public static SettingManager getSettingContent() {
        return getInstance();
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private boolean getBool(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // ---- whole-store operations ----

    /** Writes pending changes to disk. */
    public static void flush() {
        if (instance != null && instance.prefs != null) {
            instance.prefs.edit().commit();
        }
    }

    /** Drops the cached preferences so the next read sees what another process wrote. */
    public final void reload() {
        prefs = null;
    }

    /** Stores the defaults of the settings that were never written. */
    public static void loadDefaults() {
        SettingManager manager = getInstance();
        SharedPreferences p = manager.prefs();
        if (!p.contains("initialized")) {
            p.edit().putBoolean("initialized", true).apply();
        }
    }

    /** Picks up the power mode that SavePower keeps. */
    public static void refreshState() {
        getInstance().reload();
    }

    /** The image viewer reads the settings afresh when it starts or comes back. */
    public static void initForImageView() {
        getInstance().reload();
    }

    public final void resetDefaults() {
        prefs().edit().clear().apply();
    }

    public final void setDefaultsRestored(boolean restored) {
        putBool("defaultsRestored", restored);
    }

    public final void setInitialized(boolean initialized) {
        putBool("initialized", initialized);
    }

    public final void setSettingChanged(boolean changed) {
        settingChanged = changed;
    }

    public final void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public final void loadMenuSettings() {
        reload();
    }

    public final void saveSettings(boolean notify) {
        prefs().edit().commit();
        if (notify) {
            putInt("skinVersion", getSkinVersion() + 1);
        }
    }

    public final void refreshScreen(int type) {
        setColorSchemeType(type);
        putInt("skinVersion", getSkinVersion() + 1);
    }

    public final void refreshSkinSettings() {
        reload();
    }

    public final int getSkinVersion() {
        return getInt("skinVersion", 0);
    }

    // ---- power and brightness ----

    public static int getPowerMode() {
        return getInstance().getInt("powerMode", SavePower.MODE_DEFAULT);
    }

    public static int getPowerSaveMode() {
        return getPowerMode();
    }

    /** Kept by SavePower when power saving is turned on or off. */
    public final void setPowerMode(int mode) {
        putInt("powerMode", mode);
    }

    public final boolean isPowerSaveDisabled() {
        return getPowerMode() == SavePower.MODE_DEFAULT;
    }

    public final int getBrightness() {
        return getInt("brightness", 60);
    }

    public final void setBrightness(int brightness) {
        putInt("brightness", brightness);
    }

    public final boolean isAutoBrightness() {
        return getBool("autoBrightness", true);
    }

    public final void setAutoBrightness(boolean auto) {
        putBool("autoBrightness", auto);
    }

    public final boolean isSystemBrightness() {
        return isAutoBrightness();
    }

    public final int getBrightnessOption() {
        return getInt("brightnessOption", 0);
    }

    public final void setBrightnessLevel(int option) {
        putInt("brightnessOption", option);
    }

    public final boolean isAutoBacklight() {
        return getBool("autoBacklight", false);
    }

    public final void setAutoBacklight(boolean auto) {
        putBool("autoBacklight", auto);
    }

    public final boolean isKeepScreenOn() {
        return getBool("keepScreenOn", false);
    }

    public final void setKeepScreenOn(boolean on) {
        putBool("keepScreenOn", on);
    }

    /** The extended settings' "always turn to the next page" switch, which setCharMode keeps. */
    public final boolean isScreenAlwaysOn() {
        return isShowPublisher();
    }

    public final boolean isWifiOn() {
        return getBool("wifi", true);
    }

    public final void setWifiOn(boolean on) {
        putBool("wifi", on);
    }

    public final boolean isGpsOn() {
        return getBool("gps", false);
    }

    public final void setGpsOn(boolean on) {
        putBool("gps", on);
    }

    // ---- screen ----

    /** The settings' screen row (first_option): the screen orientation below. */
    public final int getScreenOption() {
        return getScreenOrientation();
    }

    public final void setFirstOption(int option) {
        setScreenOrientation(option);
    }

    /** 0 portrait, 1 landscape, 2 as the device is held (see BaseActivity.setScreen). */
    public final int getScreenOrientation() {
        return getInt("screenOrientation", 0);
    }

    public final void setScreenOrientation(int orientation) {
        putInt("screenOrientation", orientation);
    }

    public final int getOrientation() {
        return getScreenOrientation();
    }

    public final int getScreenSetting() {
        return getScreenOrientation();
    }

    public final int getOrientationOption() {
        return getScreenOrientation();
    }

    public final boolean isFullScreen() {
        return getBool("fullScreen", true);
    }

    public final void setFullScreen(boolean fullScreen) {
        putBool("fullScreen", fullScreen);
    }

    public final int getVolumeKeyMode() {
        return getInt("volumeKey", 1);
    }

    public final void setVolumeKeyMode(int mode) {
        putInt("volumeKey", mode);
    }

    // ---- text layout ----

    /** The text size above the smallest size of 12. */
    public final int getTextSizeOffset() {
        return getInt("textSize", 6);
    }

    public final void setTextSizeOffset(int offset) {
        putInt("textSize", offset);
    }

    public final int getTextSize() {
        return getTextSizeOffset();
    }

    public final int getFontSize() {
        return getTextSizeOffset();
    }

    /** The text size in sp, kept as the size above the smallest size of 12. */
    public final void setFontSize(float size) {
        setTextSizeOffset(Math.round(size) - 12);
    }

    public final void setParagraphSpacing(int spacing) {
        putInt("paragraphSpacing", spacing);
    }

    public final int getFontSpacing() {
        return getInt("fontSpacing", 0);
    }

    public final void setFontSpacing(int spacing) {
        putInt("fontSpacing", spacing);
        settingChanged = true;
    }

    /** The line space of the font size popup: 1, 15 or 30. */
    public final int getLineSpace() {
        return getInt("lineSpace", 15);
    }

    public final void setLineSpace(int space) {
        putInt("lineSpace", space);
    }

    public final int getLinePadding() {
        return getLineSpace();
    }

    public final float getLineSpacing() {
        return prefs().getFloat("lineSpacing", 1.5f);
    }

    public final void setLineSpacing(float spacing) {
        prefs().edit().putFloat("lineSpacing", spacing).apply();
        settingChanged = true;
    }

    /** The orientation choice of the other settings (setScreenOrientation), by the name the screens read it. */
    public final int getAlignMode() {
        return getScreenOrientation();
    }

    public final int getEncoding() {
        return getInt("encoding", 0);
    }

    public final void setEncoding(int value) {
        putInt("encoding", value);
    }

    public final int getContactPer() {
        return getInt("contactPer", 0);
    }

    public final void setContactPer(int value) {
        putInt("contactPer", value);
    }

    public final int getXDist() {
        return getInt("xDist", 0);
    }

    public final void setXDist(int value) {
        putInt("xDist", value);
        settingChanged = true;
    }

    public final int getYDist() {
        return getInt("yDist", 0);
    }

    public final void setYDist(int value) {
        putInt("yDist", value);
        settingChanged = true;
    }

    public final int getMargin() {
        return getTopPadding();
    }

    public final int getLeftPadding() {
        return getInt("leftPadding", 10);
    }

    public final void setLeftPadding(int padding) {
        putInt("leftPadding", padding);
        TextDraw.applyMargins();
    }

    public final int getRightPadding() {
        return getInt("rightPadding", 10);
    }

    public final void setRightPadding(int padding) {
        putInt("rightPadding", padding);
        TextDraw.applyMargins();
    }

    public final int getTopPadding() {
        return getInt("topPadding", 10);
    }

    public final void setTopPadding(int padding) {
        putInt("topPadding", padding);
        TextDraw.applyMargins();
    }

    /** The type-set screen's toggle: the preview and its buttons read this back as the read mode. */
    public final void setPaddingMode(int mode) {
        putInt("paddingMode", mode);
        setReadMode(mode);
    }

    public final int getStatusBarMode() {
        return getInt("paddingMode", 0);
    }

    /** 0 scrolls, 1 lays the text out page by page. */
    public final int getReadMode() {
        return getInt("readMode", 1);
    }

    public final void setReadMode(int mode) {
        putInt("readMode", mode);
    }

    public final int getDetailMode() {
        return getReadMode();
    }

    public final void setReadModeConfigured(boolean configured) {
        putBool("readModeConfigured", configured);
    }

    public final int getTextScrollMode() {
        return getReadMode();
    }

    public final int getTextMode() {
        return getInt("textMode", 0);
    }

    public final boolean isShowTime() {
        return getBool("flipMode", true);
    }

    public final void setFlipMode(boolean on) {
        putBool("flipMode", on);
    }

    public final boolean isShowSize() {
        return getBool("pointMode", true);
    }

    public final void setPointMode(boolean on) {
        putBool("pointMode", on);
    }

    public final boolean isShowPublisher() {
        return getBool("charMode", false);
    }

    public final void setCharMode(boolean on) {
        putBool("charMode", on);
    }

    public final boolean isFontConverted() {
        return getBool("fontConverted", false);
    }

    public final void setFontConverted(boolean converted) {
        putBool("fontConverted", converted);
    }

    public final String getBoldStyle() {
        return getString("boldStyle", null);
    }

    public final void setBoldStyle(String style) {
        putString("boldStyle", style);
    }

    public final String getItalicStyle() {
        return getString("italicStyle", null);
    }

    public final void setItalicStyle(String style) {
        putString("italicStyle", style);
    }

    public final String getUnderlineStyle() {
        return getString("underlineStyle", null);
    }

    public final void setUnderlineStyle(String style) {
        putString("underlineStyle", style);
    }

    public final void saveTextStyle() {
        prefs().edit().commit();
    }

    public final String getTypefaceName() {
        return getString("typeface", "");
    }

    /** The font to read with: its name and its file, both empty for the system's. */
    public final void setTypeface(String name, String path) {
        prefs().edit().putString("typeface", name == null ? "" : name)
                .putString("typefacePath", path == null ? "" : path).apply();
    }

    public final String getFontName() {
        return getTypefaceName();
    }

    /** The shelf's sort, which the other settings show by its name in fontlist. */
    public final int getFontIndex() {
        return getSortMode();
    }

    // ---- page turning ----

    /** 0 slides, 1 curls, 2 scrolls up and down, 3 scrolls by itself. */
    public final int getPageTurnMode() {
        return getInt("pageTurnMode", 1);
    }

    public final void setPageTurnMode(int mode) {
        putInt("pageTurnMode", mode);
    }

    public final int getPageMode() {
        return getPageTurnMode();
    }

    public final int getTurnEffect() {
        return getPageTurnMode();
    }

    public final boolean isHorizontalTurn() {
        int mode = getPageTurnMode();
        return mode == 0 || mode == 1;
    }

    public final void setPageAnimationEnabled(boolean enabled) {
        putBool("pageAnimation", enabled);
    }

    public final boolean isFlipEnabled() {
        return getBool("pageAnimation", true);
    }

    public final int getTurnMode() {
        return getInt("turnMode", 0);
    }

    public final void setFlipManner(int manner) {
        putInt("turnMode", manner);
    }

    public final int getRollingType() {
        return getInt("rollingType", 0);
    }

    public final int getRollingSpeed() {
        return getInt("rollingSpeed", 50);
    }

    public final void saveRolling(int type, int speed, boolean save) {
        SharedPreferences.Editor editor = prefs().edit().putInt("rollingType", type).putInt("rollingSpeed", speed);
        if (save) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public final int getTtsMode() {
        return getInt("ttsMode", 0);
    }

    public final boolean isBookmarkDisabled() {
        return getBool("bookmarkDisabled", false);
    }

    public final void setNoteColor(int color) {
        putInt("noteColor", color);
    }

    /** The colour (an index of the note colours) that a new note takes: the one picked last. */
    public final int getNoteColor() {
        return getInt("noteColor", 0);
    }

    // ---- reader header and footer ----

    public final boolean isShowHeader() {
        return getBool("showHeader", true);
    }

    public final void setShowHeader(boolean show) {
        putBool("showHeader", show);
        settingChanged = true;
    }

    public final boolean isShowFooter() {
        return getBool("showFooter", true);
    }

    public final void setShowFooter(boolean show) {
        putBool("showFooter", show);
        settingChanged = true;
    }

    public final int getHeaderStyle() {
        return getInt("headerStyle", 0);
    }

    public final boolean isShowCurrentTime() {
        return isShowHeader();
    }

    public final boolean isShowCurrentPower() {
        return isShowFooter();
    }

    /** The left-time row of the reading UI screen switches the auto backlight (see SettingReadUIClickListener). */
    public final boolean isHideLeftTime() {
        return isAutoBacklight();
    }

    public final int getBannerMode() {
        return getInt("bannerMode", 0);
    }

    /** The reader's footer banner follows the reading UI screen's footer switch. */
    public final boolean isShowBanner() {
        return isShowFooter();
    }

    public final boolean isStateBannerShown() {
        return isShowBanner();
    }

    public final int getStateBannerColor() {
        return getTextColor();
    }

    public final int getPageEdgeMode() {
        return getInt("pageEdge", 0);
    }

    // ---- colours and schemes ----

    public final boolean isNightMode() {
        return getBool("nightMode", false);
    }

    public final void setNightMode(boolean night) {
        putBool("nightMode", night);
    }

    public final boolean isNightModeEnabled() {
        return isNightMode();
    }

    public final boolean isDayMode() {
        return !isNightMode();
    }

    public final boolean isPrimaryScheme() {
        return isDayMode();
    }

    /** 0 day, 1 night, 2 the custom colours. */
    public final int getColorMode() {
        return getInt("colorMode", 0);
    }

    public final void setColorMode(int mode) {
        putInt("colorMode", mode);
    }

    /** Follows the day or night mode unless custom colours are set. */
    public final void applyColorMode() {
        if (getColorMode() != 2) {
            setColorMode(isNightMode() ? 1 : 0);
        }
    }

    public final String getSchemeName() {
        return getString("schemeName", schemeNames[0]);
    }

    public final String getPrimarySchemeName() {
        return getSchemeName();
    }

    public final String getNightSchemeName() {
        return getString("nightSchemeName", schemeNames[3]);
    }

    public final String getSecondarySchemeName() {
        return getNightSchemeName();
    }

    public final String getEditingSchemeName() {
        return isDayMode() ? getSchemeName() : getNightSchemeName();
    }

    public final void setSchemeApplied(boolean applied) {
        putBool("schemeApplied", applied);
    }

    public final void setSchemeChanged(boolean changed) {
        putBool("schemeChanged", changed);
    }

    public final void setSchemesInstalled(boolean installed) {
        putBool("schemesInstalled", installed);
    }

    public final String getColorSchemeCode() {
        return getString("schemeCode", null);
    }

    public final void setColorSchemeCode(String code) {
        putString("schemeCode", code);
    }

    /** 1 is an image background, 2 a plain colour. */
    public final int getBackgroundType() {
        return getInt("bgType", 2);
    }

    public final void setColorSchemeType(int type) {
        putInt("bgType", type);
    }

    public final int getBackgroundMode() {
        return getBackgroundType();
    }

    public final int getSkinType() {
        return getBackgroundType();
    }

    public final int getCoverType() {
        return getInt("coverType", 0);
    }

    public final int getTextColor() {
        return getInt("textColor", DAY_COLORS[0]);
    }

    public final void setTextColor(int color, int nightColor) {
        prefs().edit().putInt("textColor", color).putInt("nightTextColor", nightColor).apply();
    }

    public final int getBackgroundColor() {
        return getInt("bgColor", DAY_COLORS[1]);
    }

    public final void setBackgroundColor(int color) {
        putInt("bgColor", color);
    }

    public final int getContentBackgroundColor() {
        return getBackgroundColor();
    }

    public final String getBackgroundImage() {
        return getString("bgImage", "TextBackImage/1/image.jpg");
    }

    public final String getBackgroundName() {
        return getSchemeName();
    }

    /** The page background: the image from the assets, or the plain colour. */
    public final Drawable getBackgroundDrawable(Context context) {
        if (getBackgroundType() == 1) {
            try {
                InputStream in = context.getAssets().open(getBackgroundImage());
                try {
                    Drawable drawable = BitmapDrawable.createFromStream(in, getBackgroundImage());
                    if (drawable != null) {
                        return drawable;
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // falls back to the colour
            }
        }
        return new ColorDrawable(getBackgroundColor());
    }

    public final void setColorPositions(PointF[] points) {
        putString("gradientPoints", joinPoints(points));
    }

    public final void setGradientPoints(PointF[] points) {
        setColorPositions(points);
    }

    public final void setColorOffsets(float[] offsets) {
        putString("gradientOffsets", joinFloats(offsets));
    }

    public final void setGradientPositions(float[] offsets) {
        setColorOffsets(offsets);
    }

    public final ColorSchemeSetting getSchemeSetting() {
        ColorSchemeSetting scheme = ColorSchemeSetting.create();
        scheme.setName(getEditingSchemeName());
        scheme.setTextColor(String.format("%06x", getTextColor() & 0xffffff));
        scheme.setBackgroundType(getBackgroundType());
        if (getBackgroundType() == 1) {
            scheme.setBackground(getBackgroundImage());
        } else {
            scheme.setBackground(String.format("%06x", getBackgroundColor() & 0xffffff));
        }
        return scheme;
    }

    public final void applySchemeSetting(ColorSchemeSetting scheme) {
        if (scheme == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(isDayMode() ? "schemeName" : "nightSchemeName", scheme.getName());
        editor.putInt("textColor", scheme.getTextColor());
        editor.putInt("bgType", scheme.getBackgroundType());
        if (scheme.getBackgroundType() == 1) {
            editor.putString("bgImage", scheme.getBackground());
        } else {
            editor.putInt("bgColor", scheme.getBackgroundColor());
        }
        if (scheme.getColorPositions() != null) {
            editor.putString("gradientPoints", joinPoints(scheme.getColorPositions()));
        }
        if (scheme.getColorOffsets() != null) {
            editor.putString("gradientOffsets", joinFloats(scheme.getColorOffsets()));
        }
        editor.putInt("skinVersion", getSkinVersion() + 1);
        editor.apply();
    }

    public static int[] getDayColors() {
        return DAY_COLORS.clone();
    }

    public static int[] getNightColors() {
        return NIGHT_COLORS.clone();
    }

    /** The picker points of the two colours, in the picker's 0..1 square. */
    public static PointF[] getDayPoints() {
        return new PointF[] {new PointF(0.1f, 0.9f), new PointF(0.9f, 0.1f)};
    }

    public static PointF[] getNightPoints() {
        return new PointF[] {new PointF(0.5f, 0.5f), new PointF(0.1f, 0.1f)};
    }

    /** The positions of the two colours on the picker's hue bar. */
    public static float[] getDayPositions() {
        return new float[] {0.05f, 0.15f};
    }

    public static float[] getNightPositions() {
        return new float[] {0.5f, 0.95f};
    }

    public static PointF[] getDayColorPositions() {
        return getDayPoints();
    }

    public static PointF[] getNightColorPositions() {
        return getNightPoints();
    }

    public static float[] getDayColorOffsets() {
        return getDayPositions();
    }

    public static float[] getNightColorOffsets() {
        return getNightPositions();
    }

    public final void setSkinCode(String code) {
        putString("skinCode", code);
    }

    public final void setSkin(String skinId) {
        setSkinCode(skinId);
    }

    public final int getSkinMode() {
        return getInt("skinMode", 0);
    }

    public final boolean isShakeSkinEnabled() {
        return getBool("shakeSkin", false);
    }

    // ---- shelf and file lists ----

    public final int getShelfMode() {
        return getInt("shelfMode", 0);
    }

    public final void setShelfMode(int mode) {
        putInt("shelfMode", mode);
    }

    /** The shelf's columns: 2 shows the books as a list. */
    public final int getDisplayMode() {
        return getInt("displayMode", 3);
    }

    public static int getLayoutOption() {
        return getInstance().getScreenOption();
    }

    public final int getSortMode() {
        return getInt("sortMode", 0);
    }

    public final void setSortMode(int mode) {
        putInt("sortMode", mode);
    }

    public final int getSortFlag() {
        return getInt("sortFlag", 0);
    }

    public final void setSortFlag(int sortFlag) {
        putInt("sortFlag", sortFlag);
    }

    public final int getSortType() {
        return getSortMode();
    }

    public final int getSortOrder() {
        return getSortFlag();
    }

    public final int getListOrder() {
        return getSortFlag();
    }

    public final int getFolderPosition() {
        return getInt("folderPosition", 0);
    }

    public final boolean isBookFlipEnabled() {
        return getBool("bookFlip", true);
    }

    public final boolean isOpenAnimationEnabled() {
        return isBookFlipEnabled();
    }

    public final boolean isAnimationDisabled() {
        return !isFlipEnabled();
    }

    public final boolean isAlternateLabelMode() {
        return getBool("altLabels", false);
    }

    // ---- app ----

    public final boolean isDownloadAnimationOn() {
        return getBool("downloadAnim", true);
    }

    public final boolean isDownloadSoundOn() {
        return getBool("downloadSound", false);
    }

    public final boolean isHomeUpdateEnabled() {
        return getBool("homeUpdate", true);
    }

    public final boolean isSignNotificationEnabled() {
        return getBool("signNotify", true);
    }

    public final void setGender(int gender) {
        putInt("gender", gender);
    }

    public final boolean hasAccount() {
        return getBool("hasAccount", false);
    }

    // ---- reader state ----

    /** 0 reads by page index, 1 by location. */
    public final int getMode() {
        return getTextMode();
    }

    /** 0 turns page by page, 1 scrolls. */
    public final int getFlipMode() {
        return getInt("flipType", 0);
    }

    public final int getPageStyle() {
        return getInt("pageStyle", 0);
    }

    public final int getScreenMode() {
        return getInt("screenMode", 0);
    }

    public final void setScreenMode(int mode) {
        putInt("screenMode", mode);
    }

    public final void setOrientation(int orientation) {
        setScreenOrientation(orientation);
    }

    public final float getDensity() {
        return ApplicationInit.appContext.getResources().getDisplayMetrics().density;
    }

    public final void setLineHeight(int height) {
        putInt("lineHeight", height);
    }

    public final int getListenSpeed() {
        return getInt("listenSpeed", 50);
    }

    public final int getBannerColor() {
        return getStateBannerColor();
    }

    public final boolean isBannerEnabled() {
        return isShowBanner();
    }

    public final boolean isLayerOptimized() {
        return getBool("layerOptimized", false);
    }

    public final boolean isResetRenderer() {
        return getBool("resetRenderer", false);
    }

    public final boolean isSelectionKept() {
        return getBool("keepSelection", false);
    }

    public final boolean isSettingChanged() {
        return settingChanged;
    }

    public final void setLayoutChanged(boolean changed) {
        settingChanged = changed;
    }

    public final boolean isSmartSplitEnabled() {
        return getBool("smartSplit", false);
    }

    public final void setPageTurning(boolean turning) {
        seeking = turning;
    }

    public final boolean shouldRestoreOffset() {
        return !seeking;
    }

    // ---- helpers ----

    private static String joinPoints(PointF[] points) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; points != null && i < points.length; i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(points[i].x).append(',').append(points[i].y);
        }
        return sb.toString();
    }

    private static String joinFloats(float[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
