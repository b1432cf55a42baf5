/*
 * Click listener that forwards the captured layout, button, positive flag, score view and form of
 * one item to the owner's handleClick. Taps that isClickAllowed rejects for the same view hash
 * code are dropped, so rapid repeats do not reach the owner.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;

final class RprcoClickListener implements View.OnClickListener {

    final MockTabRprcoFormView owner;

    private final LinearLayout layout;

    private final TextView buttonView;

    private final boolean isPositive;

    private final TextView scoreView;

    private final FormEntity.StyleForm7 styleForm;

    RprcoClickListener(MockTabRprcoFormView owner, LinearLayout layout, TextView buttonView,
            boolean isPositive, TextView scoreView, FormEntity.StyleForm7 styleForm) {
        this.owner = owner;
        this.layout = layout;
        this.buttonView = buttonView;
        this.isPositive = isPositive;
        this.scoreView = scoreView;
        this.styleForm = styleForm;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isClickAllowed(v.hashCode(), 1000)) {
            // All arguments are the values captured at construction, not read again at click time.
            owner.handleClick(layout, buttonView, isPositive, scoreView, styleForm);
        }
    }
}
