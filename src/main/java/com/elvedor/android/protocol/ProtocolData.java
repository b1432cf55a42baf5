package com.elvedor.android.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The entities that the pay server's replies are read into.
 */
public class ProtocolData {

	/**
	 * What every reply carries: whether the server did it, and if not, why.
	 */
	public static class BaseProtocalData implements Serializable {
		private static final long serialVersionUID = 1L;
		public boolean result = false;
		public String errorMsg = "";

		/**
		 * Reads the reply's Data object into the public fields of the same name.
		 */
		protected void read(JSONObject data) throws JSONException {
			fill(this, data);
		}
	}

	public static class UserAccountEntity extends BaseProtocalData {
		private static final long serialVersionUID = 1L;
		public long UserID;
		public String UserName = "";
		public String LoginToken = "";
		public int CurrentVipLevel;
		public double AccountTotalMoney;
		public int AvoidPasswordStatus;
		public double AvoidPasswordMoney;
		public int PayPasswordStatus;
		public int OpenAccountStatus;
	}

	/**
	 * How an order or recharge goes on: a page to open (JumpUrl), an app to hand the Parameter
	 * to (PackageName), or an SMS to send (Receiver, Message).
	 */
	public static class PayEntity extends BaseProtocalData {
		private static final long serialVersionUID = 1L;
		public String OrderSerial = "";
		public String JumpUrl = "";
		public String PackageName = "";
		public String Parameter = "";
		public String Receiver = "";
		public String Message = "";
	}

	public static class OrderEntity extends BaseProtocalData {
		private static final long serialVersionUID = 1L;
		public String OrderSerial = "";
		public long ApplicationID;
		public String AppName = "";
		public String MerchandiseName = "";
		public double OrderMoney;
		public int OrderStatus;
		public String StartDateTime = "";
		public String CooperatorDateTime = "";
	}

	/**
	 * One month's page of orders.
	 */
	public static class OrderEntityList extends BaseProtocalData {
		private static final long serialVersionUID = 1L;
		public String OrdersDate = "";
		public long RecordCount;
		public double TotalInMoney;
		public double TotalOutMoney;
		public ArrayList<OrderEntity> Orders = new ArrayList<OrderEntity>();

		@Override
		protected void read(JSONObject data) throws JSONException {
			super.read(data);
			Orders = readList(data.optJSONArray("Orders"), OrderEntity.class);
		}
	}

	public static class PushServiceEntity extends BaseProtocalData {
		private static final long serialVersionUID = 1L;
		public String Title = "";
		public String Content = "";
		public String Href = "";
	}

	public static class PushServiceListEntity extends BaseProtocalData {
		private static final long serialVersionUID = 1L;
		public ArrayList<PushServiceEntity> PushServiceList = new ArrayList<PushServiceEntity>();

		@Override
		protected void read(JSONObject data) throws JSONException {
			super.read(data);
			PushServiceList = readList(data.optJSONArray("PushServiceList"), PushServiceEntity.class);
		}
	}

	/**
	 * Builds the entity from a reply {ResultCode, ErrorMsg, Data}: result is ResultCode 0.
	 */
	public static <T extends BaseProtocalData> T fromReply(Class<T> cls, JSONObject reply) throws JSONException {
		T entity = newEntity(cls);
		JSONObject data = reply.optJSONObject("Data");
		if (data != null) {
			entity.read(data);
		}
		entity.result = reply.optInt("ResultCode", -1) == 0;
		entity.errorMsg = reply.optString("ErrorMsg", "");
		return entity;
	}

	static <T extends BaseProtocalData> ArrayList<T> readList(JSONArray array, Class<T> cls) throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				T item = newEntity(cls);
				item.read(array.getJSONObject(i));
				item.result = true;
				list.add(item);
			}
		}
		return list;
	}

	private static <T> T newEntity(Class<T> cls) {
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies each plain (number, boolean, text) public field found in the JSON object.
	 */
	static void fill(Object target, JSONObject data) throws JSONException {
		for (Field f : target.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || !data.has(f.getName()) || data.isNull(f.getName())) {
				continue;
			}
			String name = f.getName();
			Class<?> t = f.getType();
			try {
				if (t == String.class) {
					f.set(target, data.getString(name));
				} else if (t == int.class) {
					f.setInt(target, data.getInt(name));
				} else if (t == long.class) {
					f.setLong(target, data.getLong(name));
				} else if (t == double.class) {
					f.setDouble(target, data.getDouble(name));
				} else if (t == boolean.class) {
					f.setBoolean(target, data.getBoolean(name));
				}
			} catch (IllegalAccessException e) {
				// public fields only
			}
		}
	}
}
