package com.elvedor.android.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pay config that the server sends with the dynamic key: the key for the protocol's
 * encryption and the pay channels with their limits.
 */
public class PayConfigs {

	/**
	 * Hex of the 24-byte 3DES key that user names, passwords and tokens are encrypted with.
	 */
	public String LocalKey = "";

	/**
	 * The top channels by name ("熊猫币" lists the pay categories, "话费充值" the SMS operators).
	 */
	public ArrayList<Channel> Channels = new ArrayList<Channel>();

	/**
	 * The newest pay app and where to get it.
	 */
	public ClientConfig Client = new ClientConfig(this);

	/**
	 * An amount that a channel offers (or the most it takes).
	 */
	public static class AmountLimit implements Serializable {
		private static final long serialVersionUID = 1L;
		public int Value;

		public AmountLimit(PayConfigs configs) {
		}
	}

	/**
	 * A way to pay: its PayType and PayId go with the order; sub-channels and categories hang
	 * below it.
	 */
	public static class Channel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Name = "";
		public String Descript = "";
		public int PayType;
		public int PayId;
		public int ViewType;
		public String ResKey = "";
		/**
		 * The most one payment may be, 0 for no limit.
		 */
		public double UpperLimit;
		public ArrayList<AmountLimit> AmountLimits = new ArrayList<AmountLimit>();
		public ArrayList<Channel> Channels = new ArrayList<Channel>();
		public ArrayList<Category> mlCategoryList = new ArrayList<Category>();

		public Channel(PayConfigs configs) {
		}
	}

	/**
	 * A pay category shown in the pay center's grid.
	 */
	public static class Category extends Channel {
		private static final long serialVersionUID = 1L;
		public int SortId;
		public String Left = "";
		public String Bottom = "";

		public Category(PayConfigs configs) {
			super(configs);
		}
	}

	public static class Notice {
		public String Title = "";
		public String Url = "";
	}

	public static class RechargeAmount {
		public double LowerLimit;
		public double UpperLimit;
	}

	public static class AvoidPassword {
		public double UpperLimit;
	}

	public static class ActionConfig {
		public int PageSize = 20;
	}

	/**
	 * Which number prefixes belong to which operator.
	 */
	public static class TMobile {
		public ArrayList<TMobileItem> Items = new ArrayList<TMobileItem>();
	}

	public static class TMobileItem {
		public int SimOperator;
		public ArrayList<String> mlValue = new ArrayList<String>();
	}
}
