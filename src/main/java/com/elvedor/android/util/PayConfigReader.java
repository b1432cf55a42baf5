package com.elvedor.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the pay config XML that comes with the dynamic key and keeps the last good one in the
 * file Const.PAY91_CONFIG_FILENAME, which stands in when the server sends nothing.
 *
 * <pre>
 * &lt;PayConfig LocalKey="hex"&gt;
 *   &lt;Channel Name= PayType= PayId= ViewType= ResKey= Descript= UpperLimit=&gt;
 *     &lt;Category Name= ResKey= SortId= Left= Bottom= PayType= PayId=/&gt;
 *     &lt;Channel .../&gt;  &lt;AmountLimit Value=/&gt;
 *   &lt;/Channel&gt;
 *   &lt;RechargeAmount LowerLimit= UpperLimit=/&gt; &lt;AvoidPassword UpperLimit=/&gt;
 *   &lt;ActionConfig PageSize=/&gt; &lt;Client Ver= DownloadUrl=/&gt; &lt;Notice Title= Url=/&gt; &lt;Tip&gt;text&lt;/Tip&gt;
 *   &lt;TMobile&gt;&lt;Item SimOperator= Value="134,135"/&gt;&lt;/TMobile&gt;
 * &lt;/PayConfig&gt;
 * </pre>
 */
public class PayConfigReader {

	private static PayConfigReader sInstance;

	private PayConfigs mPayConfigs = new PayConfigs();
	public PayConfigs.Notice mNotice = null;
	public String mTip = "";
	public PayConfigs.RechargeAmount mRechargeAmount = new PayConfigs.RechargeAmount();
	public PayConfigs.AvoidPassword mAvoidPasswrod = new PayConfigs.AvoidPassword();
	public PayConfigs.ActionConfig mActionConfig = new PayConfigs.ActionConfig();
	public PayConfigs.TMobile mTMobile = new PayConfigs.TMobile();

	public static synchronized PayConfigReader getInstance() {
		if (sInstance == null) {
			sInstance = new PayConfigReader();
		}
		return sInstance;
	}

	public PayConfigs getPayConfigs() {
		return mPayConfigs;
	}

	/**
	 * Takes the config; empty text takes the saved one. False when there is none or it is not a
	 * pay config.
	 */
	public boolean parseConfigXml(String xml) {
		Context context = ContextUtil.getContext();
		File saved = context == null ? null : new File(context.getFilesDir(), Const.PAY91_CONFIG_FILENAME);
		boolean fromServer = !TextUtils.isEmpty(xml);
		if (!fromServer) {
			if (saved == null || !saved.exists()) {
				return false;
			}
			try {
				FileInputStream in = new FileInputStream(saved);
				byte[] buf = new byte[(int) saved.length()];
				int off = 0;
				while (off < buf.length) {
					int n = in.read(buf, off, buf.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
				in.close();
				xml = new String(buf, 0, off, "UTF-8");
			} catch (Exception e) {
				return false;
			}
		}
		if (!parse(xml)) {
			return false;
		}
		if (fromServer && saved != null) {
			try {
				FileOutputStream out = new FileOutputStream(saved);
				out.write(xml.getBytes("UTF-8"));
				out.close();
			} catch (Exception e) {
				// the config still holds for this run
			}
		}
		return true;
	}

	private boolean parse(String xml) {
		PayConfigs configs = new PayConfigs();
		PayConfigs.Notice notice = null;
		String tip = "";
		PayConfigs.RechargeAmount recharge = new PayConfigs.RechargeAmount();
		PayConfigs.AvoidPassword avoid = new PayConfigs.AvoidPassword();
		PayConfigs.ActionConfig action = new PayConfigs.ActionConfig();
		PayConfigs.TMobile tmobile = new PayConfigs.TMobile();
		boolean root = false;
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(xml));
			ArrayList<PayConfigs.Channel> stack = new ArrayList<PayConfigs.Channel>();
			boolean inTMobile = false;
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG) {
					String tag = p.getName();
					PayConfigs.Channel parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
					if ("PayConfig".equals(tag)) {
						root = true;
						configs.LocalKey = attr(p, "LocalKey");
					} else if ("Channel".equals(tag) || "Category".equals(tag)) {
						PayConfigs.Channel c;
						if ("Category".equals(tag)) {
							PayConfigs.Category cat = new PayConfigs.Category(configs);
							cat.SortId = intAttr(p, "SortId");
							cat.Left = attr(p, "Left");
							cat.Bottom = attr(p, "Bottom");
							c = cat;
							if (parent != null) {
								parent.mlCategoryList.add(cat);
							}
						} else {
							c = new PayConfigs.Channel(configs);
							(parent != null ? parent.Channels : configs.Channels).add(c);
						}
						c.Name = attr(p, "Name");
						c.Descript = attr(p, "Descript");
						c.PayType = intAttr(p, "PayType");
						c.PayId = intAttr(p, "PayId");
						c.ViewType = intAttr(p, "ViewType");
						c.ResKey = attr(p, "ResKey");
						c.UpperLimit = doubleAttr(p, "UpperLimit");
						stack.add(c);
					} else if ("AmountLimit".equals(tag) && parent != null) {
						PayConfigs.AmountLimit limit = new PayConfigs.AmountLimit(configs);
						limit.Value = intAttr(p, "Value");
						parent.AmountLimits.add(limit);
					} else if ("Client".equals(tag)) {
						configs.Client.Ver = doubleAttr(p, "Ver");
						configs.Client.DownloadUrl = attr(p, "DownloadUrl");
					} else if ("RechargeAmount".equals(tag)) {
						recharge.LowerLimit = doubleAttr(p, "LowerLimit");
						recharge.UpperLimit = doubleAttr(p, "UpperLimit");
					} else if ("AvoidPassword".equals(tag)) {
						avoid.UpperLimit = doubleAttr(p, "UpperLimit");
					} else if ("ActionConfig".equals(tag)) {
						action.PageSize = intAttr(p, "PageSize");
					} else if ("Notice".equals(tag)) {
						notice = new PayConfigs.Notice();
						notice.Title = attr(p, "Title");
						notice.Url = attr(p, "Url");
					} else if ("Tip".equals(tag)) {
						tip = p.nextText();
					} else if ("TMobile".equals(tag)) {
						inTMobile = true;
					} else if ("Item".equals(tag) && inTMobile) {
						PayConfigs.TMobileItem item = new PayConfigs.TMobileItem();
						item.SimOperator = intAttr(p, "SimOperator");
						for (String v : attr(p, "Value").split(",")) {
							if (v.trim().length() > 0) {
								item.mlValue.add(v.trim());
							}
						}
						tmobile.Items.add(item);
					}
				} else if (ev == XmlPullParser.END_TAG) {
					String tag = p.getName();
					if (("Channel".equals(tag) || "Category".equals(tag)) && !stack.isEmpty()) {
						stack.remove(stack.size() - 1);
					} else if ("TMobile".equals(tag)) {
						inTMobile = false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		if (!root || TextUtils.isEmpty(configs.LocalKey)) {
			return false;
		}
		mPayConfigs = configs;
		mNotice = notice;
		mTip = tip;
		mRechargeAmount = recharge;
		mAvoidPasswrod = avoid;
		mActionConfig = action;
		mTMobile = tmobile;
		return true;
	}

	/**
	 * The top channel of that name, or null.
	 */
	public PayConfigs.Channel getChannelListByName(String name) {
		for (PayConfigs.Channel c : mPayConfigs.Channels) {
			if (TextUtils.equals(c.Name, name)) {
				return c;
			}
		}
		return null;
	}

	public PayConfigs.Channel getPayChannelByName(String name) {
		return getChannelListByName(name);
	}

	/**
	 * The channel, sub-channel or category of that name anywhere in the config, or null.
	 */
	public PayConfigs.Channel getPayChannelItemByName(String name) {
		return find(mPayConfigs.Channels, name, -1);
	}

	/**
	 * The pay center category whose PayType is the one asked for, or null.
	 */
	public PayConfigs.Category getPayCategoryByPayType(int payType) {
		for (PayConfigs.Channel c : mPayConfigs.Channels) {
			for (PayConfigs.Category cat : c.mlCategoryList) {
				if (cat.PayType == payType) {
					return cat;
				}
			}
		}
		return null;
	}

	/**
	 * Whether the amount is more than the channel with that PayId takes; text that is no number
	 * counts as over.
	 */
	public boolean isOverPayChannelLimit(String money, int payId) {
		PayConfigs.Channel c = find(mPayConfigs.Channels, null, payId);
		if (c == null || c.UpperLimit <= 0) {
			return false;
		}
		try {
			return Double.parseDouble(money) > c.UpperLimit;
		} catch (Exception e) {
			return true;
		}
	}

	private static PayConfigs.Channel find(ArrayList<? extends PayConfigs.Channel> list, String name, int payId) {
		for (PayConfigs.Channel c : list) {
			if (name != null ? TextUtils.equals(c.Name, name) : c.PayId == payId) {
				return c;
			}
		}
		for (PayConfigs.Channel c : list) {
			PayConfigs.Channel found = find(c.Channels, name, payId);
			if (found == null) {
				found = find(c.mlCategoryList, name, payId);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String attr(XmlPullParser p, String name) {
		String v = p.getAttributeValue(null, name);
		return v == null ? "" : v;
	}

	private static int intAttr(XmlPullParser p, String name) {
		String v = attr(p, name);
		return v.length() == 0 ? 0 : Integer.parseInt(v.trim());
	}

	private static double doubleAttr(XmlPullParser p, String name) {
		String v = attr(p, name);
		return v.length() == 0 ? 0 : Double.parseDouble(v.trim());
	}
}
