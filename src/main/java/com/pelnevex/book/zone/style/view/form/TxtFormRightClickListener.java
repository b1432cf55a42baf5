/*
 * Click listener that reports the form's style and rightHref, the clicked view and the owner's
 * stateBundle to the owner's onStyleClickListener; it does nothing when the listener or the form
 * is null.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity;

final class TxtFormRightClickListener
  implements View.OnClickListener
{
    final StyleTopTxtFormView owner;
  private final FormEntity.StyleForm3 form;//被点击的style

  TxtFormRightClickListener(StyleTopTxtFormView owner, FormEntity.StyleForm3 form)
  {
    this.owner = owner;
    this.form = form;
  }

  @Override
  public final void onClick(View v)
  {
    if ((owner.onStyleClickListener != null) && (form != null))
        owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.rightHref, v, owner.stateBundle);
  }
}
