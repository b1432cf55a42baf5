/*
 * Starts the payment flow for the tapped row's entity; positions at or past the end of
 * typefaceList, such as the load-more and footer rows the adapter appends, are ignored.
 */
package com.pelnevex.book.setting.color;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.pelnevex.book.R;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final TypefaceActivity activity;

    ItemClickListener(TypefaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position < this.activity.typefaceList.size()) {
            TypefaceEntity entity = this.activity.typefaceList.get(position);
            Button payButton = (Button) view
                    .findViewById(R.id.btn_download);
            payButton.getVisibility();
            this.activity.doPayment(entity);
        }
    }
}
