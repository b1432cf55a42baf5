package com.elvedor.android.channel.oneclick;

import java.util.ArrayList;

/**
 * The banks that one-click pay serves.
 */
public class OneClickBankConfig {

	public ArrayList<BankItem> Items = new ArrayList<BankItem>();

	public static class BankItem {
		public String Bank_Name = "";
		public long Bank_Code;
		/**
		 * "DEBIT" or "CREDIT".
		 */
		public String Bank_Type = "";
		public String ResKey = "";

		public BankItem(OneClickBankConfig config) {
		}
	}
}
