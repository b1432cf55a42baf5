/*
 * Routes clicks by view id. The item body and the local select radio button go to doPreview with
 * the clicked view, while the download and stop buttons go to doPayment with their tagged entity;
 * other ids are ignored.
 */
package com.pelnevex.book.setting.color;

import android.view.View;

import com.pelnevex.book.R;

final class ItemActionClickListener implements View.OnClickListener {

    final TypefaceActivity activity;

    ItemActionClickListener(TypefaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_grid_item:
                this.activity.doPreview(v);
                break;
            case R.id.btn_download_stop:
                // The tag must be a TypefaceEntity; TypefaceViewBinder and
                // DownloadProgressListener set it on this button.
                this.activity.doPayment((TypefaceEntity) v.getTag());
                break;
            case R.id.btn_download:
                this.activity.doPayment((TypefaceEntity) v.getTag());
                break;
            case R.id.btn_local_select:
                this.activity.doPreview(v);
                break;
            default:
                break;
        }
    }
}
