/*
 * Callback for a like request: on success it marks the button selected and plays the comment
 * view's scale animation on it; a failed request leaves the button as it was.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.animation.Animation;
import android.widget.TextView;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class LikeCallback
  implements ReaduserdoNdCallback
{
    final StyleTopicCommentFormView owner;
  private final TextView button;

  LikeCallback(StyleTopicCommentFormView owner, TextView button)
  {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public final void onReadUserDoSuccess(NdActionData actionData)
  {
    this.button.setSelected(true);
    Animation ani = StyleTopicCommentFormView.createScaleAnimation();
    if (ani != null) {
      // Clearing any running animation first lets each success restart the scale from its
      // beginning.
      this.button.clearAnimation();
      this.button.startAnimation(ani);
    }
  }

  @Override
  public final void onReadUserDoFail(NdActionData actionData)
  {
  }
}
