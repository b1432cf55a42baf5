/*
 * Popup for screen brightness with a seek bar, two buttons that step by ten and an auto-brightness
 * toggle. Levels are read and written through getBrightness and setBrightness. When power saving
 * is on, these use the SavePower slot for the current mode; otherwise they use SettingManager. The
 * listener classes share the panel's package-private fields: they change the level, then call
 * updateBrightness to refresh the step buttons, apply the level to the screen and restart a
 * one-second message on the panel's handler. The panel slides in and out through the base popup's
 * animation hooks.
 */
package com.pelnevex.book.setting.brightness;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.panel.SettingPopupBase;
import com.pelnevex.book.setting.power.SavePower;

public final class BrightnessPanel extends SettingPopupBase
{
  public static boolean visible = false;
  /**
   * Activity whose screen brightness PageScroller sets.
   */
  Activity activity;
  SeekBar brightnessBar;
  TextView autoBrightnessText;
  View decreaseButton;
  private View closeButton;
  private SettingManager settings = SettingManager.getInstance();
  private View panel;
  private CloseClickListener dismissListener = new CloseClickListener(this);
  View.OnClickListener toggleListener = new AutoBrightnessClickListener(this);
  private View.OnClickListener decreaseListener = new DecreaseClickListener(this);
  /**
   * Holds at most one pending delayed message, which scheduleHide keeps restarting.
   */
  private Handler handler = new PanelMessageHandler(this);
  private View.OnClickListener increaseListener = new IncreaseClickListener(this);
  private SeekBar.OnSeekBarChangeListener seekListener = new BrightnessSeekListener(this);
  View increaseButton;

  public BrightnessPanel(Activity activity, TextPanelCallback callback)
  {
    super(activity, callback);
    this.activity = activity;
    setContentView(2130903195);
    this.closeButton = findViewById(R.id.top_bar);
    // The top area acts as a close target: a click on it dismisses the panel.
    this.closeButton.setOnClickListener(new CloseClickListener(this));
    this.panel = findViewById(R.id.bottom_bar);
    this.panel.clearAnimation();
    this.decreaseButton = findViewById(R.id.btn_minish_brightness);
    this.decreaseButton.setOnClickListener(this.decreaseListener);
    this.increaseButton = findViewById(R.id.btn_maxish_brightness);
    this.increaseButton.setOnClickListener(this.increaseListener);
    this.brightnessBar = ((SeekBar)findViewById(R.id.bar_brightness));
    this.brightnessBar.setOnSeekBarChangeListener(this.seekListener);
    // Seeds the bar with the stored level for the current mode; the step buttons keep levels
    // within 0 to 255.
    int brightness = getBrightness();
    if (this.brightnessBar != null)
      this.brightnessBar.setProgress(brightness);
    this.autoBrightnessText = ((TextView)findViewById(R.id.btn_system_bright));
    this.autoBrightnessText.setOnClickListener(this.toggleListener);
    // While auto brightness is on, the toggle shows as selected and the bar and step buttons are
    // disabled.
    if (this.autoBrightnessText != null)
    {
      this.autoBrightnessText.setSelected(SettingManager.getInstance().isAutoBrightness());
      setControlsEnabled(!SettingManager.getInstance().isAutoBrightness());
    }
  }

  // Updates the step buttons for the level, applies it to the screen and restarts the hide timer.
  static void updateBrightness(BrightnessPanel brightnessPanel, int brightness)
  {
    if ((brightnessPanel.increaseButton != null) && (brightnessPanel.decreaseButton != null))
    {
      // At the limits, the button that would go past them is disabled: level 0 disables decrease,
      // 255 or more disables increase, and any level in between enables both.
      if (brightness <= 0)
      {
        brightnessPanel.decreaseButton.setSelected(true);
        brightnessPanel.decreaseButton.setEnabled(false);
        brightnessPanel.increaseButton.setSelected(false);
        brightnessPanel.increaseButton.setEnabled(true);
      }
      else if (brightness >= 255)
      {
        brightnessPanel.increaseButton.setSelected(true);
        brightnessPanel.increaseButton.setEnabled(false);
        brightnessPanel.decreaseButton.setSelected(false);
        brightnessPanel.decreaseButton.setEnabled(true);
      }
      else
      {
        brightnessPanel.increaseButton.setSelected(false);
        brightnessPanel.increaseButton.setEnabled(true);
        brightnessPanel.decreaseButton.setSelected(false);
        brightnessPanel.decreaseButton.setEnabled(true);
      }
      // The screen update and the timer restart happen only when both buttons exist.
      PageScroller.setScreenBrightness(brightnessPanel.activity, brightness);
      brightnessPanel.scheduleHide();
    }
  }

  /**
   * Enables or disables all manual controls together; ViewTextHelper.refreshProgressBar is called
   * after the bar's enabled state changes.
   */
  final void setControlsEnabled(boolean enabled)
  {
    if (this.brightnessBar != null)
    {
      this.brightnessBar.setEnabled(enabled);
      ViewTextHelper.refreshProgressBar(this.brightnessBar);
    }
    if (this.increaseButton != null)
      this.increaseButton.setEnabled(enabled);
    if (this.decreaseButton != null)
      this.decreaseButton.setEnabled(enabled);
  }

  /**
   * Removes any pending message 1635 before posting a new one 1000 ms later, so repeated calls
   * leave one message, timed from the last call.
   */
  final void scheduleHide()
  {
    if (this.handler.hasMessages(1635))
      this.handler.removeMessages(1635);
    this.handler.sendEmptyMessageDelayed(1635, 1000L);
  }

  /**
   * In power-saving mode the level comes from the SavePower slot for its mode: 0 is the default
   * slot, 1 the saving slot, 3 the custom slot, and any other mode the default slot. Outside that
   * mode it comes from SettingManager.
   */
  final int getBrightness()
  {
    int brightness;
    if (SettingManager.getPowerMode() == SavePower.powerSavingMode)
    {
      switch (SavePower.getInstance().getMode())
      {
      case 0:
        brightness = SavePower.getInstance().getDefaultBrightness();
        break;
      case 1:
        brightness = SavePower.getInstance().getSavingBrightness();
        break;
      case 3:
        brightness = SavePower.getInstance().getCustomBrightness();
        break;
      default:
        brightness = SavePower.getInstance().getDefaultBrightness();
        break;
      }
    }
    else
    {
      brightness = this.settings.getBrightness();
    }
    return brightness;
  }

  /**
   * Writes to the same slot that getBrightness reads, so the next read returns this value; the
   * SavePower path saves straight away.
   */
  static void setBrightness(int brightness)
  {
    SettingManager settingManager = SettingManager.getInstance();
    if (SettingManager.getPowerMode() == SavePower.powerSavingMode)
    {
      switch (SavePower.getInstance().getMode())
      {
      case 0:
        SavePower.getInstance().setDefaultBrightness(brightness);
        break;
      case 1:
        SavePower.getInstance().setSavingBrightness(brightness);
        break;
      case 3:
        SavePower.getInstance().setCustomBrightness(brightness);
        break;
      default:
        SavePower.getInstance().setDefaultBrightness(brightness);
        break;
      }
      SavePower.getInstance().save();
    }
    else
    {
      settingManager.setBrightness(brightness);
    }
  }

  @Override
  protected final void showAnimated()
  {
    // The panel must be shown before its in-animation starts.
    this.panel.setVisibility(View.VISIBLE);
    Animation animation = getPanelInAnimation();
    animation.setAnimationListener(new ClearAnimationListener(this, this.panel));
    this.panel.startAnimation(animation);
  }

  @Override
  protected final void hideAnimated()
  {
    // The panel is hidden at once, and the out-animation runs on the hidden view.
    this.panel.setVisibility(View.GONE);
    Animation animation = getPanelOutAnimation();
    animation.setAnimationListener(new ClearAnimationListener(this, this.panel));
    this.panel.startAnimation(animation);
  }
}
