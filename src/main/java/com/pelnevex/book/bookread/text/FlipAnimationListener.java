/*
 * Finishes the current day's sign-in once the flag rotation that PageMessageHandler starts for
 * message 9111001 ends. It marks the day's view, hides the action button, shows the done hint and
 * relabels the page with SignInPage.currentPage. One second later it sends message 9111002, so the
 * same handler slides the header away.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

final class FlipAnimationListener implements Animation.AnimationListener {
    final SignInPage owner;
    private final String message;
    private final View targetView;

    FlipAnimationListener(SignInPage page, View view) {
        this.owner = page;
        this.message = null;
        this.targetView = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!TextUtils.isEmpty(this.message)) {
            ToastUtil.showText(this.message);
        }
        if (this.targetView != null) {
            // showCoins shows the item_coinpage_right image at once on earlier days; the current
            // day's view gets it only here, when the flip ends.
            ImageView imageView = (ImageView) this.targetView.findViewById(R.id.item_coinpage_right);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
        if (this.owner.actionButton != null) {
            this.owner.actionButton.setVisibility(View.GONE);
        }
        if (!(this.owner.pageLabel == null || this.owner.activity == null)) {
            // showCoins labelled the page with index, while currentPage is index + 1, so a label
            // of 4 becomes 5 here.
            this.owner.pageLabel.setText(this.owner.activity.getString(R.string.sign_in_page_label, new Object[]{Integer.valueOf(this.owner.currentPage)}));
        }
        if (this.owner.doneHint != null) {
            this.owner.doneHint.setVisibility(View.VISIBLE);
        }
        if (this.owner.handler != null) {
            this.owner.handler.sendEmptyMessageDelayed(9111002, 1000);
        }
    }
}
