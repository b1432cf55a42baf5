/*
 * Presents the activity's month list: each OrderEntityList is a group and its Orders are the
 * children. The adapter and the activity share one list; the activity changes it through getData
 * and then calls notifyDataSetChanged. A month without orders reports one child, drawn as a "no
 * record" placeholder, for which getChild returns null. Rows read mBillType, setTotalMoneyText and
 * mIconOnClickListener from the activity, so amounts, signs and icon taps follow the selected bill
 * type.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.ProtocolData.OrderEntity;
import com.elvedor.android.protocol.ProtocolData.OrderEntityList;
import com.elvedor.android.util.Utils;

import java.util.List;

public class BillAdapter extends BaseExpandableListAdapter {

    /**
     * Read for the bill type, resources, the icon click listener and total formatting.
     */
    final BillActivity mActivity;

    private Context mContext;
    /**
     * One entry per month, in the order the activity appends them; null until setData is called.
     */
    private List<ProtocolData.OrderEntityList> mMonthBillDatas;

    public BillAdapter(BillActivity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    public List<ProtocolData.OrderEntityList> getData() {
        return mMonthBillDatas;
    }

    /**
     * Keeps the given reference rather than a copy, which lets the activity's later edits show up.
     */
    public void setData(List<ProtocolData.OrderEntityList> datas) {
        if (mMonthBillDatas != null) {
            mMonthBillDatas = null;
        }

        mMonthBillDatas = datas;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null for any position outside the data, including the placeholder child of an
        // empty month.
        if (mMonthBillDatas != null
                && mMonthBillDatas.size() > groupPosition
                && mMonthBillDatas.get(groupPosition).Orders != null
                && mMonthBillDatas.get(groupPosition).Orders.size() > childPosition) {
            return mMonthBillDatas.get(groupPosition).Orders
                    .get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and shift as data changes, which is why hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

       // Empty month: a recycled view is reused only if it is already a placeholder; otherwise the
       // placeholder layout is inflated.
       if(mMonthBillDatas.get(groupPosition).Orders.size() == 0){
           if (convertView == null || ((ChildViewHolder) convertView.getTag()).isNoRecord == false) {
               convertView = null;
           }
           if (convertView == null) {
           convertView = View.inflate(mContext, R.layout.bill_child_item_none, null);
            ChildViewHolder holder = new ChildViewHolder();
            holder.isNoRecord = true;

            convertView.setTag(holder);
           }
           return convertView;
        }else if (convertView == null || ((ChildViewHolder) convertView.getTag()).isNoRecord == true) {
           convertView = null;
        }

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bill_child_item, null);
            holder = new ChildViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.tv_bill_item_name);
            holder.Icon = (TextView) convertView.findViewById(R.id.tv_bill_item_icon);
            holder.Money = (TextView) convertView.findViewById(R.id.tv_bill_item_money);
            holder.Time = (TextView) convertView.findViewById(R.id.tv_bill_item_time);
            holder.Status = (TextView) convertView.findViewById(R.id.tv_bill_item_status);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

         ProtocolData.OrderEntity bill = (ProtocolData.OrderEntity) getChild(groupPosition, childPosition);
         if (bill != null && holder != null) {
         holder.Name.setText(bill.MerchandiseName);
        holder.Icon = (TextView) convertView
        .findViewById(R.id.tv_bill_item_icon);
        // Income amounts get "+" and outlay amounts get "-"; outlay 12.5 shows as "-12.50".
        holder.Money.setText(String.format("%s%.2f",
        1 == mActivity.mBillType ? "+"
        : "-",
        bill.OrderMoney));
        holder.Time.setText(Utils.getTime(
        bill.StartDateTime,
        mActivity));
        // A non-zero OrderStatus shows the paid text in red; zero shows the unpaid text in the
        // normal color.
        holder.Status
        .setText(bill.OrderStatus != 0 ? R.string.bill_item_status_payed
        : R.string.bill_item_status_nopay);
        holder.Status
        .setTextColor(mActivity
        .getResources()
        .getColor(
        bill.OrderStatus != 0 ? R.color.bill_red
        : R.color.bill_normal));
         // The order is stored as the tag so the activity's icon listener can recover it.
         holder.Icon.setTag(getChild(groupPosition,childPosition));
         holder.Icon.setText(bill.AppName);
         holder.Icon.setOnClickListener(mActivity.mIconOnClickListener);
         }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mMonthBillDatas != null
                && mMonthBillDatas.size() > groupPosition
                && mMonthBillDatas.get(groupPosition).Orders != null) {

            int childrenCount = mMonthBillDatas.get(groupPosition).Orders
                    .size();
            // An empty month still reports one child, so its placeholder row can be shown.
            if (childrenCount == 0) {
                childrenCount = 1;
            }
            return childrenCount;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mMonthBillDatas != null
                && mMonthBillDatas.size() > groupPosition) {
            return mMonthBillDatas.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {

        return mMonthBillDatas != null ? mMonthBillDatas.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bill_parent_item, null);
            holder = new ParentViewHolder();
            holder.Time = (TextView) convertView.findViewById(R.id.tv_bill_top_month);
            holder.Income = (TextView) convertView.findViewById(R.id.tv_bill_top_income);
            holder.Outlay = (TextView) convertView.findViewById(R.id.tv_bill_top_outlay);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

         // Fills the group row with the formatted month and, through the activity, the total for
         // the current bill type.
         ProtocolData.OrderEntityList  billList = (ProtocolData.OrderEntityList) getGroup(groupPosition);

         holder.Time.setText(Utils.getMonth(billList.OrdersDate,
         mActivity));
         mActivity.setTotalMoneyText(holder.Outlay, billList);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children stay selectable so onChildClick fires; the activity ignores the placeholder.
        return true;
    }

}
