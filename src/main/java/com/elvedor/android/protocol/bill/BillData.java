package com.elvedor.android.protocol.bill;

import com.elvedor.android.protocol.ProtocolData;

import java.io.Serializable;

/**
 * One bill, handed between the bill screens as an intent extra.
 */
public class BillData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String OrderSerial = "";
	public long AppID;
	public String AppName = "";
	public String MerchandiseName = "";
	public double OrderMoney;
	public int OrderStatus;
	public String StartDateTime = "";
	public String CooperatorDateTime = "";

	public void copy(ProtocolData.OrderEntity order) {
		OrderSerial = order.OrderSerial;
		AppID = order.ApplicationID;
		AppName = order.AppName;
		MerchandiseName = order.MerchandiseName;
		OrderMoney = order.OrderMoney;
		OrderStatus = order.OrderStatus;
		StartDateTime = order.StartDateTime;
		CooperatorDateTime = order.CooperatorDateTime;
	}
}
