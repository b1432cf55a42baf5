/*
 * Animation listener for the brightness panel's slide: it clears the view's animation when the
 * animation repeats and does nothing on start or end.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;
import android.view.animation.Animation;

final class ClearAnimationListener
  implements Animation.AnimationListener
{
  final BrightnessPanel brightnessPanel;
  private View view;

  public ClearAnimationListener(BrightnessPanel panel, View view)
  {
    this.brightnessPanel = panel;
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
    this.view.clearAnimation();
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
