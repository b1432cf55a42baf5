/*
 * Click handler that closes the typeface screen, setting RESULT_CANCELED before finish() so the
 * caller receives the cancel result.
 */
package com.pelnevex.book.setting.color;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final TypefaceActivity activity;

    CancelClickListener(TypefaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
