/*
 * Caches a month group row's text views for convertView reuse.
 */
package com.elvedor.android.app;

import android.widget.TextView;

class ParentViewHolder {
     TextView Time, Income, Outlay;
 }
