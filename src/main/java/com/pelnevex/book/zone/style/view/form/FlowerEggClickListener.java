/*
 * Click listener that captures the views and form of one item when it is built and hands them to
 * the owner's handleClick on each click. No isClickAllowed check is made here, unlike
 * RprcoClickListener, so every tap reaches the owner.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.netprotocol.FormEntity.StyleForm7;

final class FlowerEggClickListener implements View.OnClickListener {

    final MockTabFlowerEggFormView owner;

    private final LinearLayout layout;

    private final ImageView loadingView;

    private final boolean isLoadingVisible;

    private final TextView countView;

    private final FormEntity.StyleForm7 styleForm;

    FlowerEggClickListener(MockTabFlowerEggFormView owner, LinearLayout layout, ImageView loadingView,
            boolean isLoadingVisible, TextView countView, FormEntity.StyleForm7 styleForm) {
        this.owner = owner;
        this.layout = layout;
        this.loadingView = loadingView;
        this.isLoadingVisible = isLoadingVisible;
        this.countView = countView;
        this.styleForm = styleForm;
    }

    @Override
    public void onClick(View v) {
        // The loading view and its visibility flag are passed as captured at construction, not
        // read again at click time.
        owner.handleClick(layout, loadingView, isLoadingVisible, countView, styleForm);
    }
}
