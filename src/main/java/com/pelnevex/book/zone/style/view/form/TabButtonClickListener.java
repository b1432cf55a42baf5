/*
 * Click listener that dispatches the entity's tabButtonAction through
 * NdActionDispatcher.readUserDo, passing the comment view's oldPandaResType as the third argument
 * and no callback.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.netprotocol.FormEntity;

final class TabButtonClickListener
  implements View.OnClickListener
{
    final StyleTopicCommentFormView owner;
  private final FormEntity entity;

  TabButtonClickListener(StyleTopicCommentFormView owner, FormEntity entity)
  {
    this.owner = owner;
    this.entity = entity;
  }

  @Override
  public final void onClick(View v)
  {
    // Requires the owner's context to be an Activity, since it is cast directly.
    NdActionDispatcher.readUserDo((Activity)this.owner.getContext(), entity.tabButtonAction, this.owner.oldPandaResType, null, null);
  }
}
