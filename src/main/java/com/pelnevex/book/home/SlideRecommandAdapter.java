/*
 * List adapter for slide recommendations. Rows are inflated only when no recycled view is
 * supplied. Each row's icon is filled through the owner's imageLoader, its title and content are
 * parsed as HTML, and a new-mark hint appears for entries not yet seen. The entry is stored as the
 * row tag so SlideRecommandItemClickListener can read it. setItems keeps the caller's list, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.pelnevex.book.home;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.netprotocol.SlideRecommandData.RecommandEntry;

import java.util.ArrayList;

public final class SlideRecommandAdapter extends BaseAdapter {
   private Context context;
   private ArrayList<RecommandEntry> items;
   final HomePageView owner;

   public SlideRecommandAdapter(HomePageView owner, Context context) {
      this.owner = owner;
      this.context = context;
   }

   @Override
   public final int getCount() {
      int count;
      if(this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      Object item;
      if(this.items != null) {
         item = (RecommandEntry)this.items.get(position);
      } else {
         item = null;
      }

      return item;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         Context inflateContext = this.context;
         convertView = View.inflate(inflateContext, 2130903250, null);
      }

      // An out-of-range position or a null entry returns the view unchanged, with any old content
      // and tag from recycling.
      if(this.items != null && position < this.items.size()) {
         RecommandEntry entry = (RecommandEntry)this.items.get(position);
         if(entry != null) {
            ImageView imageView = (ImageView)convertView.findViewById(R.id.icon);
            if(imageView != null) {
               // Clearing the background before the async load stops a recycled row from showing
               // the previous image until the new one arrives.
               imageView.setBackgroundDrawable(null);
               // With no imageLoader, the icon stays blank.
               if(this.owner.imageLoader != null) {
                  String imageUrl = entry.imgSrc;
                  RecommandImageCallback callback = new RecommandImageCallback(this, imageView);
                  this.owner.imageLoader.pullDrawable(0, null, imageUrl, 0, callback);
               }
            }

            TextView titleView = (TextView)convertView.findViewById(R.id.title);
            Spanned title = Html.fromHtml(entry.title);
            titleView.setText(title);
            TextView contentView = (TextView)convertView.findViewById(R.id.content);
            Spanned content = Html.fromHtml(entry.content);
            contentView.setText(content);
            // A seen entry hides the hint (8, GONE); an unseen one shows it (0, VISIBLE).
            boolean seen = HomePageView.isRecommendSeen(entry.id, entry.type);
            if(seen) {
               View newMark = convertView.findViewById(R.id.hint);
               HomePageView.setViewVisibility(newMark, 8);
            } else {
               View newMark = convertView.findViewById(R.id.hint);
               HomePageView.setViewVisibility(newMark, 0);
            }

            // The tag is what the item click listener reads to find the entry.
            convertView.setTag(entry);
         }
      }

      return convertView;
   }

   /**
    * The list is stored by reference, not copied, and HomePageView keeps the same list in
    * recommendEntries.
    */
   public final void setItems(ArrayList<RecommandEntry> items) {
      this.items = items;
   }
}
