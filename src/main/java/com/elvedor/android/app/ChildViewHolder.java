/*
 * Caches bill row views; isNoRecord marks the empty-month placeholder row.
 */
package com.elvedor.android.app;

import android.widget.TextView;

class ChildViewHolder {
     TextView Name, Icon, Money, Status, Time;

     boolean isNoRecord = false;
 }
