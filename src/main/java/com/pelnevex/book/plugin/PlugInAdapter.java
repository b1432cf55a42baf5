/*
 * Supplies plug-in rows to the center's ListView from a list set with setItems. Each row keeps a
 * PlugInViewHolder in its tag, so recycled views skip the view lookups. Posters come from the
 * activity's imageLoader, with an asynchronous fetch when no valid cached image exists. Row status
 * text and progress are left to refreshItemState.
 */
package com.pelnevex.book.plugin;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.util.ArrayList;

final class PlugInAdapter extends BaseAdapter {
	final PlugInDownloadCenterActivity activity;
	private ArrayList<PlugInData> items;

	PlugInAdapter(PlugInDownloadCenterActivity activity) {
		super();
		this.activity = activity;
	}

	public final void setItems(ArrayList<PlugInData> items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, which also keeps getView from touching items.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return (items != null && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PlugInViewHolder holder = null;
		// A new row inflates the layout and stores its holder as the tag. A recycled row reuses
		// its tag; if that tag is not a holder, the view is returned without being bound.
		if (convertView == null) {
			holder = new PlugInViewHolder(this);
			view = View.inflate(activity, R.layout.plug_in_center_item, null);
			holder.posterView = (ImageView)view.findViewById(R.id.posterView);
			holder.nameView = (TextView)view.findViewById(R.id.nameView);
			holder.remarkView = (TextView)view.findViewById(R.id.remarkText);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
			holder.statusView = (TextView)view.findViewById(R.id.statusView);
			view.setTag(holder);
		} else {
			view = convertView;
			Object tag = view.getTag();
			if (tag != null && (tag instanceof PlugInViewHolder)) {
				holder = (PlugInViewHolder)tag;
			}
		}
		// Checking against getCount also guarantees items is non-null, since a null list gives a
		// count of 0.
		if (holder != null && position < getCount()) {
			PlugInData plugInData = items.get(position);
			if (plugInData != null) {
				// The holder keeps the entry so click handling and state refresh know which
				// plug-in the row shows.
				holder.data = plugInData;
				ImageView imageView = holder.posterView;
				String posterUrl = plugInData.getPosterUrl();
				if (imageView != null) {
					// An empty poster URL clears the image, so a recycled row does not keep the
					// previous row's poster.
					if (TextUtils.isEmpty(posterUrl)) {
						imageView.setImageDrawable(null);
					} else if (activity.imageLoader != null) {
						Drawable drawable = activity.imageLoader.getDrawable2(posterUrl);
						// An invalid cached drawable triggers an asynchronous load, and
						// PosterPullCallback sets the result on this ImageView later.
						if (BitmapUtils.isInvalid(drawable)) {
							activity.imageLoader.loadAsync(null, posterUrl, 0,
									new PosterPullCallback(this, imageView));
						} else {
							imageView.setImageDrawable(drawable);
						}
					}
				}

				holder.nameView.setText(plugInData.getName());
				holder.remarkView.setText(plugInData.getRemark());
				// Status text and progress are recomputed on every bind from install files and the
				// download store.
				PlugInDownloadCenterActivity.refreshItemState(activity, holder);
			}
		}

		return view;
	}
}
