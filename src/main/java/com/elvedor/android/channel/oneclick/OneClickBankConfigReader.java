package com.elvedor.android.channel.oneclick;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the bank list that the pay server sends:
 * &lt;BankList&gt;&lt;Bank Name= Code= Type= ResKey=/&gt;...&lt;/BankList&gt;.
 */
public class OneClickBankConfigReader {

	private static OneClickBankConfigReader sInstance;

	private OneClickBankConfig mConfig = new OneClickBankConfig();

	public static synchronized OneClickBankConfigReader getInstance() {
		if (sInstance == null) {
			sInstance = new OneClickBankConfigReader();
		}
		return sInstance;
	}

	/**
	 * Takes the list; on text that is no bank list the last one stays and false is returned.
	 */
	public boolean parseConfigXml(String xml) {
		OneClickBankConfig config = new OneClickBankConfig();
		boolean root = false;
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(xml));
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				if ("BankList".equals(p.getName())) {
					root = true;
				} else if ("Bank".equals(p.getName())) {
					OneClickBankConfig.BankItem item = new OneClickBankConfig.BankItem(config);
					item.Bank_Name = attr(p, "Name");
					String code = attr(p, "Code");
					item.Bank_Code = code.length() == 0 ? 0 : Long.parseLong(code);
					item.Bank_Type = attr(p, "Type");
					item.ResKey = attr(p, "ResKey");
					config.Items.add(item);
				}
			}
		} catch (Exception e) {
			return false;
		}
		if (!root) {
			return false;
		}
		mConfig = config;
		return true;
	}

	public OneClickBankConfig getOneClickBankConfig() {
		return mConfig;
	}

	public OneClickBankConfig getBankList() {
		return mConfig;
	}

	private static String attr(XmlPullParser p, String name) {
		String v = p.getAttributeValue(null, name);
		return v == null ? "" : v;
	}
}
