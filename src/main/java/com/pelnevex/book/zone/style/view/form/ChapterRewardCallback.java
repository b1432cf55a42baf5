/*
 * Registered by ChapterClickListener under a chapter ID. When a bundle arrives whose command_id
 * equals this form's chapterID, it reads up_count and reward_coin, each -1 when absent, and passes
 * them to StyleWinMixFormView.updateCounts. Null bundles and other IDs are ignored.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.netprotocol.FormEntity;

final class ChapterRewardCallback implements ResultCallback {

    final ChapterClickListener owner;

    private final FormEntity.StyleForm4 form;

    /**
     * view对象.
     */
    private final View view;

    /**
     * construct with data.
     */
    ChapterRewardCallback(ChapterClickListener chapterClickListener, FormEntity.StyleForm4 form,
            View view) {
        owner = chapterClickListener;
        this.form = form;
        this.view = view;
    }

    @Override
    public Object run(Bundle ret) {
        if (null != ret) {
            String id = ret.getString("command_id");
            if (!TextUtils.isEmpty(id) && id.equals(form.chapterID)) {
                int upCount = ret.getInt("up_count", -1);
                int coin = ret.getInt("reward_coin", -1);
                StyleWinMixFormView.updateCounts(owner.formView, form, view, upCount, coin);
            }
        }
        // Returns false for every bundle, matching or not.
        return false;
    }
}
