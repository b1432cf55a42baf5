/*
 * Adapter that shows the activity's mListItems as list rows, reading the list live on every call
 * so rows the activity appends appear after notifyDataSetChanged. Each row shows an entry's Title
 * and Content and has a clickable button area whose tag is the entry itself; the activity's shared
 * btnOnClickListener reads that tag to open the detail page. A row keeps a PreferentialViewWrapper
 * in its own tag so a recycled row can reach its child views without searching again.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.protocol.ProtocolData.PushServiceEntity;
import com.elvedor.android.util.MResource;

class PreferentialAdapter extends BaseAdapter{
	final i91PayPreferentialCenterActivity activity;
	
	private Context mContext = null;
    
    public PreferentialAdapter(i91PayPreferentialCenterActivity activity,Context context) {
		super();
        this.activity = activity;
        mContext = context;
    }

    @Override
    public int getCount() {
        return activity.mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View view = convertView;
        
        // With no recycled view, the row layout is inflated by resource name and its children are
        // found directly; the wrapper stored as the tag starts empty and caches those children
        // only once the row is reused.
        if (convertView == null) {
        	 
        	LayoutInflater inflater = activity.getLayoutInflater();
        	 view = inflater.inflate(MResource.getIdByName(
        	            activity.getApplication(), "layout", "i91pay_preferential_view_item"),
        	            parent, false);
        	 TextView titleView = (TextView)view.findViewById(MResource.getIdByName(activity.getApplication(), "id", "preferentialcenter_item_title"));
             titleView.setText(activity.mListItems.get(position).Title);
             TextView contentView = (TextView)view.findViewById(MResource.getIdByName(activity.getApplication(), "id", "preferentialcenter_item_time"));
             contentView.setText(activity.mListItems.get(position).Content);
             LinearLayout buttonLayout = (LinearLayout)view.findViewById(MResource.getIdByName( activity.getApplication(),"id", "preferentialcenter_item_btn_layout"));
             buttonLayout.setTag(activity.mListItems.get(position));
             buttonLayout.setOnClickListener(activity.btnOnClickListener);//添加按钮监听
             view.setTag(new PreferentialViewWrapper(activity,view));
        } else {
        	// A recycled view was built by the branch above, so its tag holds the wrapper set
        	// there.
        	PreferentialViewWrapper wrapper = (PreferentialViewWrapper) view.getTag();
        	 wrapper.getTitleView().setText(activity.mListItems.get(position).Title);
        	 wrapper.getContentView().setText(activity.mListItems.get(position).Content);
        	 // the recycled row must open the entry it now shows
        	 wrapper.getLayout().setTag(activity.mListItems.get(position));
        	 wrapper.getLayout().setOnClickListener(activity.btnOnClickListener);
        }
        
        return view;
    }
   
}
