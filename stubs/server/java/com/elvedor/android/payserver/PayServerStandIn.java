// Stands in for the pay server and its pay channels: it keeps accounts and takes orders and recharges, but no money moves unless a test calls setPaid.
package com.elvedor.android.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PayServerStandIn {

	/** An account of the pay server. */
	public static final class Account {
		public final long userId;
		public final String userName;
		String password;
		String loginToken;
		public double balance;
		volatile int avoidPasswordStatus;
		volatile double avoidPasswordMoney;

		Account(long userId, String userName, String password, String loginToken, double balance) {
			this.userId = userId;
			this.userName = userName;
			this.password = password;
			this.loginToken = loginToken;
			this.balance = balance;
		}

		/** 1 once paying without password is on. */
		public int avoidPasswordStatus() {
			return avoidPasswordStatus;
		}

		public double avoidPasswordMoney() {
			return avoidPasswordMoney;
		}
	}

	private static PayServerStandIn sInstance;

	private final HttpServer mServer;
	private final byte[] mKey = new byte[24];
	private final Map<String, Account> mAccounts = new HashMap<String, Account>();
	private final Map<String, String> mSentCodes = new HashMap<String, String>();
	private final List<JSONObject> mOrders = new ArrayList<JSONObject>();
	private final List<String> mFeedback = new ArrayList<String>();
	private final SecureRandom mRandom = new SecureRandom();
	private boolean mPaid = false;
	private long mNextUserId = 10001;
	private long mNextOrder = 1;

	private PayServerStandIn() throws Exception {
		mRandom.nextBytes(mKey);
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/Action.ashx", this::handle);
		mServer.start();
	}

	/** The one server of this process, started on a free port of 127.0.0.1. */
	public static synchronized PayServerStandIn get() {
		if (sInstance == null) {
			try {
				sInstance = new PayServerStandIn();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sInstance;
	}

	/** Base URL, ending with '/'. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	/** Forgets accounts, orders and codes, and takes no money again. */
	public synchronized void reset() {
		mAccounts.clear();
		mSentCodes.clear();
		mOrders.clear();
		mFeedback.clear();
		mPaid = false;
	}

	/** Only a test may make the payments go through. */
	public synchronized void setPaid(boolean paid) {
		mPaid = paid;
	}

	public synchronized Account addAccount(String userName, String password, String loginToken, double balance) {
		Account a = new Account(mNextUserId++, userName, password, loginToken, balance);
		mAccounts.put(userName, a);
		return a;
	}

	public synchronized Account account(String userName) {
		return mAccounts.get(userName);
	}

	/** The code texted to that phone, or null. */
	public synchronized String sentCode(String phone) {
		return mSentCodes.get(phone);
	}

	public synchronized List<JSONObject> orders() {
		return new ArrayList<JSONObject>(mOrders);
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(mFeedback);
	}

	private void handle(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			JSONObject req = new JSONObject(buf.toString("UTF-8"));
			JSONObject reply;
			synchronized (this) {
				reply = answer(req.getInt("ActionID"), req.optJSONObject("Content"));
			}
			byte[] out = reply.toString().getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
				// connection gone
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject answer(int action, JSONObject c) throws Exception {
		if (c == null) {
			c = new JSONObject();
		}
		switch (action) {
		case 100001:
			return ok().put("Data", configXml());
		case 110001: {
			Account a = mAccounts.get(decrypt(c.optString("mUserName")));
			if (a == null || !a.password.equals(decrypt(c.optString("mPassword")))) {
				return refused("wrong user name or password");
			}
			return ok().put("Data", accountJson(a));
		}
		case 110002: {
			String token = decrypt(c.optString("mLoginToken"));
			for (Account a : mAccounts.values()) {
				if (a.loginToken != null && a.loginToken.equals(token)) {
					return ok().put("Data", accountJson(a));
				}
			}
			return refused("token not known");
		}
		case 110003: {
			String phone = c.optString("mMobilePhone");
			boolean free = phone.matches("1\\d{10}") && !mAccounts.containsKey(phone);
			return ok().put("Data", new JSONObject().put("ResultCode", free ? 1 : 0).put("ResultMsg", free ? "" : "phone taken"));
		}
		case 110004: {
			String phone = c.optString("mMobilePhone");
			if (!phone.matches("1\\d{10}")) {
				return refused("not a phone number");
			}
			mSentCodes.put(phone, String.format(Locale.US, "%04d", mRandom.nextInt(10000)));
			return ok();
		}
		case 110005: {
			String pwd = c.optString("mPassword");
			boolean good = pwd.length() >= 6;
			return ok().put("Data", new JSONObject().put("ResultCode", good ? 1 : 0).put("ResultMsg", good ? "" : "password too short"));
		}
		case 110006: {
			String code = mSentCodes.get(c.optString("MobilePhone"));
			return code != null && code.equals(c.optString("VerifyCode")) ? ok() : refused("wrong code");
		}
		case 110007: {
			String phone = decrypt(c.optString("mMobilePhone"));
			String code = mSentCodes.get(phone);
			if (code == null || !code.equals(c.optString("mVerifyCode"))) {
				return refused("wrong code");
			}
			if (mAccounts.containsKey(phone)) {
				return refused("phone taken");
			}
			addAccount(phone, decrypt(c.optString("mPassword")), null, 0);
			return ok();
		}
		case 110008: {
			String email = c.optString("mEmail");
			return email.contains("@") && !mAccounts.containsKey(email) ? ok() : refused("e-mail taken");
		}
		case 110009: {
			String email = decrypt(c.optString("mEmail"));
			if (!email.contains("@") || mAccounts.containsKey(email)) {
				return refused("e-mail taken");
			}
			addAccount(email, decrypt(c.optString("mPassword")), null, 0);
			return ok();
		}
		case 110010: {
			Account a = byId(c.optString("mUserID"));
			return a == null ? refused("no such user") : ok().put("Data", accountJson(a));
		}
		case 120002:
		case 120003: {
			Account a = byId(c.optString("mUserID"));
			if (a == null) {
				return refused("no such user");
			}
			a.avoidPasswordStatus = action == 120002 ? c.optInt("mAvoidPassword") : 0;
			a.avoidPasswordMoney = action == 120002 ? c.optDouble("mMoney", 0) : 0;
			return ok();
		}
		case 130001:
		case 130002:
		case 130003:
			return takeOrder(action, c);
		case 130004:
		case 130005:
		case 130006:
			return bills(action, c);
		case 130007:
			mFeedback.add(c.optString("Message"));
			return ok();
		case 130008: {
			JSONArray list = new JSONArray();
			int page = Math.max(1, c.optInt("PageIndex", 1));
			int size = Math.max(1, c.optInt("PageSize", 10));
			for (int i = (page - 1) * size; i < Math.min(3, page * size); i++) {
				list.put(new JSONObject().put("Title", "Offer " + (i + 1)).put("Content", "Recharge offer " + (i + 1))
						.put("Href", url() + "offer/" + (i + 1)));
			}
			return ok().put("Data", new JSONObject().put("PushServiceList", list));
		}
		case 130009:
			return ok().put("Data", "<BankList><Bank Name=\"Bank A\" Code=\"1001\" Type=\"DEBIT\" ResKey=\"bank_a\"/>"
					+ "<Bank Name=\"Bank B\" Code=\"2001\" Type=\"CREDIT\" ResKey=\"bank_b\"/></BankList>");
		default:
			return refused("unknown action " + action);
		}
	}

	/** Records the order or recharge; it stays unpaid and the balance as it was, unless a test set paid. */
	private JSONObject takeOrder(int action, JSONObject c) throws Exception {
		String money = action == 130002 ? String.valueOf(c.optDouble("Amount", 0)) : c.optString("OrderMoney");
		JSONObject order = new JSONObject();
		order.put("OrderSerial", String.valueOf(mNextOrder++));
		order.put("ApplicationID", c.optLong("MerchandiseID"));
		order.put("AppName", c.optString("MerchandiseName", "recharge"));
		order.put("MerchandiseName", c.optString("MerchandiseName", "recharge"));
		order.put("OrderMoney", Double.parseDouble(money.length() == 0 ? "0" : money));
		order.put("PayType", c.optInt("PayType"));
		order.put("BankCode", c.optLong("BankCode"));
		order.put("UserID", c.optLong("UserID"));
		order.put("StartDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		order.put("OrderStatus", mPaid ? 1 : 0);
		order.put("Income", action == 130002);
		mOrders.add(order);
		if (!mPaid) {
			return new JSONObject().put("ResultCode", 2).put("ErrorMsg", "payment not made")
					.put("Data", new JSONObject().put("OrderSerial", order.getString("OrderSerial")));
		}
		Account a = byId(String.valueOf(c.optLong("UserID")));
		if (a != null && action == 130002) {
			a.balance += order.getDouble("OrderMoney");
		}
		return ok().put("Data", new JSONObject().put("OrderSerial", order.getString("OrderSerial")));
	}

	private JSONObject bills(int action, JSONObject c) throws Exception {
		boolean income = action == 130005;
		String month = c.optString("Date");
		month = month.length() >= 7 ? month.substring(0, 7) : month;
		List<JSONObject> found = new ArrayList<JSONObject>();
		double total = 0;
		for (JSONObject o : mOrders) {
			if (o.getLong("UserID") == c.optLong("UserID") && o.getBoolean("Income") == income && o.getString("StartDateTime").startsWith(month)
					&& (action != 130006 || o.getLong("ApplicationID") == c.optLong("AppID"))) {
				found.add(o);
				total += o.getInt("OrderStatus") != 0 ? o.getDouble("OrderMoney") : 0;
			}
		}
		int size = Math.max(1, c.optInt("PageSize", 20));
		int from = Math.max(0, c.optInt("PageIndex")) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(found.size(), from + size); i++) {
			page.put(found.get(i));
		}
		return ok().put("Data", new JSONObject().put("OrdersDate", month + "-01 00:00:00").put("RecordCount", found.size())
				.put(income ? "TotalInMoney" : "TotalOutMoney", total).put("Orders", page));
	}

	private Account byId(String id) {
		for (Account a : mAccounts.values()) {
			if (String.valueOf(a.userId).equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject accountJson(Account a) throws Exception {
		return new JSONObject().put("UserID", a.userId).put("UserName", a.userName).put("LoginToken", a.loginToken == null ? "" : a.loginToken)
				.put("CurrentVipLevel", 1).put("AccountTotalMoney", a.balance).put("AvoidPasswordStatus", a.avoidPasswordStatus)
				.put("AvoidPasswordMoney", a.avoidPasswordMoney).put("PayPasswordStatus", 1).put("OpenAccountStatus", 1);
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("ResultCode", 0).put("ErrorMsg", "");
	}

	private static JSONObject refused(String why) throws Exception {
		return new JSONObject().put("ResultCode", 1).put("ErrorMsg", why);
	}

	private String decrypt(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "DESede"), new IvParameterSpec(new byte[8]));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private String configXml() {
		StringBuilder key = new StringBuilder();
		for (byte x : mKey) {
			key.append(String.format(Locale.US, "%02X", x & 0xff));
		}
		String amounts = "<AmountLimit Value=\"10\"/><AmountLimit Value=\"50\"/><AmountLimit Value=\"100\"/>";
		return "<PayConfig LocalKey=\"" + key + "\">"
				+ "<Channel Name=\"熊猫币\">"
				+ "<Category Name=\"支付宝\" ResKey=\"paytype_alipay\" SortId=\"1\" PayType=\"104\" PayId=\"1070\">" + amounts + "</Category>"
				+ "<Category Name=\"储蓄卡\" ResKey=\"paytype_debit\" SortId=\"3\" PayType=\"101\" PayId=\"1010\">" + amounts + "</Category>"
				+ "<Category Name=\"信用卡\" ResKey=\"paytype_credit\" SortId=\"4\" PayType=\"102\" PayId=\"1020\">" + amounts + "</Category>"
				+ "<Category Name=\"手机充值卡\" ResKey=\"paytype_phonecard\" SortId=\"5\" PayType=\"103\" PayId=\"1030\">" + amounts + "</Category>"
				+ "<Category Name=\"话费充值\" ResKey=\"paytype_sms\" SortId=\"6\" PayType=\"1001\" PayId=\"1000\">" + amounts + "</Category>"
				+ "<Category Name=\"91豆\" ResKey=\"paytype_bean\" SortId=\"7\" PayType=\"108\" PayId=\"1080\">" + amounts + "</Category>"
				+ "<Category Name=\"建行WAP\" ResKey=\"paytype_ccb\" SortId=\"8\" PayType=\"110\" PayId=\"1100\">" + amounts + "</Category>"
				+ "<Category Name=\"财付通\" ResKey=\"paytype_oneclick\" SortId=\"9\" PayType=\"105\" PayId=\"1050\">" + amounts + "</Category>"
				+ "<Category Name=\"联通快捷支付\" ResKey=\"paytype_unicom\" SortId=\"10\" PayType=\"111\" PayId=\"1110\">" + amounts + "</Category>"
				+ "<Category Name=\"微信支付\" ResKey=\"paytype_weixin\" SortId=\"11\" PayType=\"109\" PayId=\"1090\">" + amounts + "</Category>"
				+ "</Channel>"
				+ "<Channel Name=\"话费充值\">"
				+ "<Channel Name=\"移动支付\" ResKey=\"sms_cmcc\" PayType=\"1001\" PayId=\"1008\" UpperLimit=\"30\"/>"
				+ "<Channel Name=\"联通支付\" ResKey=\"sms_unicom\" PayType=\"1003\" PayId=\"1141\" UpperLimit=\"30\"/>"
				+ "<Channel Name=\"电信支付\" ResKey=\"sms_ctcc\" PayType=\"1004\" PayId=\"1150\" UpperLimit=\"30\"/>"
				+ "</Channel>"
				+ "<RechargeAmount LowerLimit=\"1\" UpperLimit=\"1000\"/><AvoidPassword UpperLimit=\"100\"/><ActionConfig PageSize=\"10\"/>"
				+ "<Tip>Coins arrive within minutes.</Tip>"
				+ "<TMobile><Item SimOperator=\"46000\" Value=\"134,135,136,137,138,139,150,151,152,157,158,159,182,187,188\"/>"
				+ "<Item SimOperator=\"46001\" Value=\"130,131,132,155,156,185,186\"/><Item SimOperator=\"46003\" Value=\"133,153,180,189\"/></TMobile>"
				+ "</PayConfig>";
	}
}
