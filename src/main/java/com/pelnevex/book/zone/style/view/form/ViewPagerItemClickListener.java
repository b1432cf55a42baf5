/*
 * Page click handler that looks up the clicked page's form in the owner's formList and reports its
 * style and motion URL, with no view and the owner's stateBundle, to the owner's
 * onStyleClickListener.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.OnPageClickListener;
import com.pelnevex.netprotocol.FormEntity;

final class ViewPagerItemClickListener
  implements OnPageClickListener
{
	final StyleViewPagerFormView owner;

  ViewPagerItemClickListener(StyleViewPagerFormView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onPageClicked(int pos)
  {
    // The size check guards the lookup: pos 3 with 3 forms, or an empty list, does nothing.
    if ((owner.onStyleClickListener != null) && (owner.formList != null) && (!owner.formList.isEmpty()) && (owner.formList.size() > pos)) {
      FormEntity.StyleForm form = owner.formList.get(pos);
      if (form != null)
        owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.getMotionUrl(), null, owner.stateBundle);
    }
  }
}
