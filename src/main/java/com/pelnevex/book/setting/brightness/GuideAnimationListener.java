/*
 * Animation listener for BookMenu's bars that decides, when the bottom bar's animation ends,
 * whether to show the book room guide overlay. The overlay is shown only if the guide view is
 * visible and GuideManager has not yet recorded the book_room wizard as done. Once shown, the
 * wizard is recorded as done, so later animation ends hide the overlay instead. Any listener also
 * clears its view's animation when the animation repeats.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.booklib.log.Logger;

final class GuideAnimationListener
  implements Animation.AnimationListener
{
  final BookMenu menu;
  private View view;
  private boolean isBrightnessPanel;

  public GuideAnimationListener(BookMenu menu, View view, boolean isBrightnessPanel)
  {
    this.menu = menu;
    this.view = view;
    this.isBrightnessPanel = isBrightnessPanel;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // Only listeners created with the bottom-bar flag act here; the top bar's listener does
    // nothing when its animation ends.
    if ((this.isBrightnessPanel) && (this.menu.guideOverlay != null) && (this.menu.guideView != null) && (this.menu.guideView.getVisibility() == View.VISIBLE))
    {
      if (!GuideManager.isWizardDone(GuidePage.book_room))
      {
        try
        {
          ((ImageView)this.menu.guideOverlay.findViewById(R.id.wizard_book_room_img)).setBackgroundResource(R.drawable.wizard_book_room);
        }
        catch (OutOfMemoryError error)
        {
          Logger.e(error);
        }
        this.menu.guideOverlay.setVisibility(View.VISIBLE);
        GuideManager.markWizardDone(GuidePage.book_room);
      }
      else
      {
        this.menu.guideOverlay.setVisibility(View.GONE);
      }
    }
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
