/*
 * Overlay menu for the reading screen, built once in the constructor and shown or hidden through
 * the base popup's animation hooks. Its bottom bar holds a 0 to 1000 seek bar and a percent label
 * that follow the text panel's read percent. MenuSeekListener jumps to a new position when a drag
 * ends, and the progress button, driven by the BrightnessMode state, then lets the reader jump
 * back and forth. Most buttons pass their clicks through MenuClickListener to the listener stored
 * by setPageInfo, so that listener must be set before those clicks arrive. GuideAnimationListener
 * shows a one-time guide overlay after the bottom bar slides in.
 */
package com.pelnevex.book.setting.brightness;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.common.ThemeResources;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.panel.SettingPopupBase;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.skin.SkinManager;

public final class BookMenu extends SettingPopupBase
{
  /**
   * Lazily filled table used by getStateOrdinals and shared by every BookMenu instance.
   */
  private static int[] stateOrdinals;
  /**
   * Current progress-button state; setState writes it and StateClickListener reads it to choose
   * the jump direction.
   */
  BrightnessMode state;
  /**
   * Receives the clicks that MenuClickListener forwards; it stays null until setPageInfo or
   * setMenuListener runs.
   */
  com.pelnevex.book.bookread.text.MenuClickListener pageInfo;
  /**
   * The bottom bar holding the progress controls; showAnimated and hideAnimated slide it together
   * with the top bar.
   */
  View brightnessPanel;
  View guideView;
  View guideOverlay;
  private Context context;
  private View topPanel;
  private View backButton;
  private View bookmarkButton;
  private ImageView bookmarkIcon;
  private View extraPanel;
  private View guidePanel;
  private View menuPanel;
  private TextView leftLabel;
  private TextView percentText;
  private SeekBar brightnessBar;
  /**
   * One shared listener, so dragging the bar updates the label and jumping happens on release.
   */
  private SeekBar.OnSeekBarChangeListener progressListener = new MenuSeekListener(this);

  // Maps each state to a fixed index for the switch statements.
  private static int[] getStateOrdinals()
  {
    int[] ordinals = stateOrdinals;
    // Built on first use and then stored; a constant that cannot be resolved at run time leaves
    // its slot at 0, which the switch in setState sends to its default branch.
    if (ordinals == null)
    {
      ordinals = new int[BrightnessMode.values().length];
      try
      {
        // With these values disableStateChange gives 1, enableJumpPrev 2 and enableJumpToNext 3,
        // so setState shows the same icon for 1 and 2.
        ordinals[BrightnessMode.disableStateChange.ordinal()] = 1;
      }
      catch (NoSuchFieldError error)
      {
      }
      try
      {
        ordinals[BrightnessMode.enableJumpPrev.ordinal()] = 2;
      }
      catch (NoSuchFieldError error)
      {
      }
      try
      {
        ordinals[BrightnessMode.enableJumpToNext.ordinal()] = 3;
      }
      catch (NoSuchFieldError error)
      {
      }
      stateOrdinals = ordinals;
    }
    return ordinals;
  }

  public BookMenu(Context context, TextPanelCallback callback)
  {
    super(context, callback);
    // The layout must be set before any findViewById below, or each lookup returns null.
    setContentView(2130903263);
    this.context = context;
    // Both bars are adjusted by TranslucentBarHelper so their content sits clear of the system
    // bars.
    TranslucentBarHelper.adjustForSystemBar(findViewById(R.id.topBar));
    TranslucentBarHelper.adjustForSystemBar(findViewById(R.id.menuBar));
    this.backButton = findViewById(R.id.top_back);
    this.backButton.setOnClickListener(new MenuClickListener(this));
    this.topPanel = findViewById(R.id.top_bar);
    // The top bar, extra panel, bottom bar, guide view and overlay all start hidden; showAnimated
    // reveals only the top and bottom bars.
    this.topPanel.setVisibility(View.GONE);
    this.bookmarkButton = findViewById(R.id.txt_download);
    this.bookmarkButton.setOnClickListener(new MenuClickListener(this));
    this.bookmarkIcon = ((ImageView)findViewById(R.id.txt_bookmark));
    this.bookmarkIcon.setOnClickListener(new MenuClickListener(this));
    this.extraPanel = findViewById(R.id.txt_booksearch);
    this.extraPanel.setOnClickListener(new MenuClickListener(this));
    this.extraPanel.setVisibility(View.GONE);
    this.guidePanel = findViewById(R.id.txt_menu);
    this.menuPanel = findViewById(R.id.menuBar);
    findViewById(R.id.middle_view).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.middle_view1).setOnClickListener(new MenuClickListener(this));
    this.brightnessPanel = findViewById(R.id.bottom_bar);
    this.brightnessPanel.setVisibility(View.GONE);
    this.guideView = findViewById(R.id.chat_hint_layout);
    this.guideView.setVisibility(View.GONE);
    this.guideOverlay = findViewById(R.id.wizard_book_room);
    this.guideOverlay.setVisibility(View.GONE);
    this.guideOverlay.setOnClickListener(new HideGuideClickListener(this));
    this.leftLabel = ((TextView)findViewById(R.id.b_menu_progress_title));
    this.percentText = ((TextView)findViewById(R.id.b_menu_progress_value));
    // Starts in disableStateChange, so the progress button shows the previous-jump icon, but
    // StateClickListener ignores its taps until a drag has ended.
    setState(BrightnessMode.disableStateChange);
    findViewById(R.id.b_menu_progress_btn).setOnClickListener(new StateClickListener(this));
    this.brightnessBar = ((SeekBar)findViewById(R.id.b_menu_percent_bar));
    // The bar counts ten steps per percent: a read percent of 37.5 gives progress 375 of 1000.
    // showAnimated sets it again every time the menu opens.
    this.brightnessBar.setProgress(Math.round(10.0F * this.textPanel.getReadPercent()));
    this.brightnessBar.setMax(1000);
    this.brightnessBar.setOnSeekBarChangeListener(this.progressListener);
    ViewTextHelper.installSeekBarTouchGuard(this.brightnessBar);
    // Passing false sets only the label, leaving the bar as it was just set.
    setBrightness(this.textPanel.getReadPercent(), false);
    findViewById(R.id.b_menu_pre_btn).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.b_menu_next_btn).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.b_menu_catalog_btn).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.b_menu_setting_btn).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.b_menu_day_btn).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.b_menu_play_btn).setOnClickListener(new MenuClickListener(this));
    findViewById(R.id.b_menu_comment_btn).setOnClickListener(new MenuClickListener(this));
  }

  @Override
  public final void onChanged()
  {
  }

  /**
   * An empty or null title is ignored and the previous text stays.
   */
  public final void setTitle(String title)
  {
    if ((!TextUtils.isEmpty(title)) && (this.leftLabel != null))
      this.leftLabel.setText(title);
  }

  /**
   * Shows value as a percent label, so 37.5 becomes "37.5%". When updateBar is true, the bar is
   * reset from the text panel's read percent, not from value.
   */
  public final void setBrightness(float value, boolean updateBar)
  {
    if (this.percentText != null)
      this.percentText.setText(Float.toString(value) + "%");
    if ((updateBar) && (this.brightnessBar != null))
      this.brightnessBar.setProgress(Math.round(10.0F * this.textPanel.getReadPercent()));
  }

  /**
   * Switches the bookmark icon to the themed selector found by name and reapplies the skin;
   * updateBookmarkIcon sets the fixed drawable instead.
   */
  public final void setBookmarkedIcon()
  {
    this.bookmarkIcon.setImageResource(ThemeResources.getResourceId("drawable", "menu_top_bookmark_selector", 0));
    SkinManager.getInstance().applySkin(this.bookmarkIcon, false);
  }

  public final void updateBookmarkIcon()
  {
    this.bookmarkIcon.setImageResource(R.drawable.btn_txt_bookmark_select);
    SkinManager.getInstance().applySkin(this.bookmarkIcon, false);
  }

  public final void setPageInfo(com.pelnevex.book.bookread.text.MenuClickListener listener)
  {
    this.pageInfo = listener;
  }

  public final void updateNightModeLabel()
  {
    // Icon and label follow the night-mode setting as it is read now, so this must be called after
    // that setting changes, as MenuClickListener does for the day button.
    if (SettingManager.getInstance().isNightMode())
    {
      ((TextView)findViewById(R.id.b_menu_day_btn)).setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(R.drawable.read_menu_night_selector), null, null);
      ((TextView)findViewById(R.id.b_menu_day_btn)).setText(2131362157);
    }
    else
    {
      ((TextView)findViewById(R.id.b_menu_day_btn)).setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(R.drawable.read_menu_day_selector), null, null);
      ((TextView)findViewById(R.id.b_menu_day_btn)).setText(2131362158);
    }
  }

  @Override
  protected final void showAnimated()
  {
    // Each bar is made visible before its animation starts; only the bottom bar's listener carries
    // the flag that triggers the guide check.
    this.topPanel.setVisibility(View.VISIBLE);
    Animation topAnimation = getOverlayInAnimation();
    topAnimation.setAnimationListener(new GuideAnimationListener(this, this.topPanel, false));
    this.topPanel.startAnimation(topAnimation);
    this.brightnessPanel.setVisibility(View.VISIBLE);
    Animation panelAnimation = getPanelInAnimation();
    panelAnimation.setAnimationListener(new GuideAnimationListener(this, this.brightnessPanel, true));
    this.brightnessPanel.startAnimation(panelAnimation);
    // The bar is re-synced to the current read percent, and the percent readout is hidden until
    // MenuSeekListener shows it during a drag.
    this.brightnessBar.setProgress(Math.round(10.0F * this.textPanel.getReadPercent()));
    this.brightnessPanel.findViewById(R.id.b_menu_progress_layout).setVisibility(View.GONE);
  }

  @Override
  protected final void hideAnimated()
  {
    // Both bars go GONE before their out-animations start, and neither listener here is flagged,
    // so hiding the menu never brings up the guide.
    this.topPanel.setVisibility(View.GONE);
    Animation topAnimation = getOverlayOutAnimation();
    topAnimation.setAnimationListener(new GuideAnimationListener(this, this.topPanel, false));
    this.topPanel.startAnimation(topAnimation);
    this.brightnessPanel.setVisibility(View.GONE);
    Animation panelAnimation = getPanelOutAnimation();
    panelAnimation.setAnimationListener(new GuideAnimationListener(this, this.brightnessPanel, false));
    this.brightnessPanel.startAnimation(panelAnimation);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Each press of Menu or Back closes the guide overlay first, then
    // the menu panel. Menu reopens a hidden panel, and Back with nothing open falls through to the
    // base class.
    if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK))
    {
      if ((this.guideOverlay != null) && (this.guideOverlay.getVisibility() == View.VISIBLE))
      {
        this.guideOverlay.setVisibility(View.GONE);
        return true;
      }
      if ((this.menuPanel != null) && (this.menuPanel.getVisibility() == View.VISIBLE))
      {
        if (this.menuPanel != null)
          this.menuPanel.setVisibility(View.GONE);
        return true;
      }
      if ((keyCode == KeyEvent.KEYCODE_MENU) && (this.menuPanel != null))
      {
        this.menuPanel.setVisibility(View.VISIBLE);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Stores the state and swaps the progress button's icon: disableStateChange and enableJumpPrev
   * both show the previous-jump icon, and enableJumpToNext shows the next-jump icon.
   */
  void setState(BrightnessMode mode)
  {
    this.state = mode;
    switch (getStateOrdinals()[this.state.ordinal()])
    {
    case 1:
    case 2:
      ((ImageView)findViewById(R.id.b_menu_progress_btn)).setImageResource(R.drawable.jump_prev_selector);
      break;
    case 3:
      ((ImageView)findViewById(R.id.b_menu_progress_btn)).setImageResource(R.drawable.jump_next_selector);
      break;
    default:
      break;
    }
  }

  /**
   * Same as setPageInfo.
   */
  public final void setMenuListener(com.pelnevex.book.bookread.text.MenuClickListener listener)
  {
    setPageInfo(listener);
  }

  /**
   * Same as setTitle, so an empty or null name keeps the old title.
   */
  public final void setChapterName(String name)
  {
    setTitle(name);
  }

  /** Brings the menu up to date before it shows: progress state, day or night label, position. */
  public final void prepare()
  {
    setState(BrightnessMode.disableStateChange);
    updateNightModeLabel();
    setBrightness(this.textPanel.getReadPercent(), true);
  }

  /** Shows the reader's place again after a load has moved it; updateBar also moves the bar. */
  public final void updatePosition(com.pelnevex.book.bookread.text.ReadPosition position, boolean updateBar)
  {
    // Both the label and, when asked, the bar take their value from the text panel's read percent.
    setBrightness(this.textPanel.getReadPercent(), updateBar);
  }

  /** The next-chapter button works only while there is a next chapter. */
  public final void enableNext()
  {
    findViewById(R.id.b_menu_next_btn).setEnabled(true);
  }

  /**
   * Counterpart of enableNext: greys out the next-chapter button.
   */
  public final void disableNext()
  {
    findViewById(R.id.b_menu_next_btn).setEnabled(false);
  }

  /**
   * Adding a bookmark and updating a favourite both show the same bookmarked icon.
   */
  public final void showBookmarkAdded()
  {
    setBookmarkedIcon();
  }

  public final void showFavoriteUpdated()
  {
    setBookmarkedIcon();
  }
}
