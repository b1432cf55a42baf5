/*
 * Feeds the scheme grid. Each row shows a scheme's title, a solid color icon for matrix schemes
 * and a divider marking the current skin. Rows are recycled through a SchemeViewHolder kept as the
 * view's tag, and that holder also carries the bound scheme for click handling. setItems replaces
 * the list without notifying observers, so ColorSchemePanel sets the adapter on the grid again to
 * refresh it.
 */
package com.pelnevex.book.setting.swatch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.ResourceCleaner;

import java.util.List;

public final class ColorSchemeAdapter extends BaseAdapter {

    private Activity activity;
    private List<ColorScheme> items;


    public ColorSchemeAdapter(Activity activity) {
        this.activity = activity;
    }


    public final void setItems(List<ColorScheme> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty. That is what SchemeRegistry.getSchemes returns when no
        // scheme was loaded.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Callers find a row's scheme through the SchemeViewHolder tag on its view, not through this
        // method.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final SchemeViewHolder holder;
        if (convertView != null) {
            final Object object = convertView.getTag();
            // A recycled view must carry a SchemeViewHolder. A view from another layout makes this
            // throw rather than being reused.
            if (object == null || !(object instanceof SchemeViewHolder)) {
                throw new IllegalStateException("ViewHolder is Missing");
            } else {
                holder = (SchemeViewHolder) object;
            }
        } else {
            convertView = View.inflate(activity, R.layout.item_scheme, null);
            holder = new SchemeViewHolder(this);
            convertView.setTag(holder);

            holder.imageView = (ImageView) convertView.findViewById(R.id.scheme_item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.divider);
        }

        final ColorScheme scheme = items.get(position);
        // Holder fields are rebound on every call, because a recycled view still holds the
        // previous row's values.
        holder.position = position;
        holder.scheme = scheme;

        holder.textView.setText(scheme.title);

        final ImageView imageView = holder.imageView;
        Drawable d = null;
        // Only matrix schemes get an icon, parsed from a color string such as "#ff0000".
        // Color.parseColor throws IllegalArgumentException on malformed text. Other types get
        // null, which also clears the old image of a recycled row.
        switch (scheme.type) {
            case matrix:
                d = new ColorDrawable(Color.parseColor(scheme.icon));
                break;
            default:
                break;
        }
        imageView.setImageDrawable(d);

        // The divider shows only on the row whose code is the current skin. Other rows use
        // INVISIBLE rather than GONE, so the divider keeps its space and row heights stay equal.
        holder.divider.setVisibility(ResourceCleaner.isCurrentSkin(scheme.code) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
