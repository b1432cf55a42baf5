/*
 * Click listener that reports the form's style and leftHref, with the clicked view and the owner's
 * stateBundle, to the owning text form view's onStyleClickListener when one is set.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;

final class TxtFormLeftAlignedItemClickListener
  implements View.OnClickListener
{
    final StyleTopTxtFormView owner;
  private final FormEntity.StyleForm3 form;

  TxtFormLeftAlignedItemClickListener(StyleTopTxtFormView owner, FormEntity.StyleForm3 form)
  {
    this.owner = owner;
    this.form = form;
  }

  @Override
  public final void onClick(View v)
  {
    if (owner.onStyleClickListener != null) {
        owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.leftHref, v, owner.stateBundle);
    }
  }
}
