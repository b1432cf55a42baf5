package com.elvedor.android.protocol.base;

/**
 * Server addresses and the merchant values that i91pay.pay copies from its RequestContent.
 */
public class PayConst {

	/**
	 * Pay server, ends with '/'. The system property "elvedor.pay.host" points it elsewhere
	 * (the tests and the start point it at 127.0.0.1).
	 */
	public static String HOST = System.getProperty("elvedor.pay.host", "https://pay.example/");
	/**
	 * Pay server inside the merchant's own network, ends with '/'.
	 */
	public static String INNER_HOST = System.getProperty("elvedor.pay.innerhost", HOST);

	public static String URL_MODIFY_PAY_PASSWORD = HOST + "Web/modifypaypassword.htm";
	public static String URL_FIND_PAY_PASSWORD = HOST + "Web/getpaypassword.htm";
	public static String URL_RECHARGECNTER = HOST + "Web/rechargecenter.htm";

	public static long APPID = 0;
	public static long MERCHANTID = 0;
	public static long MERCHANDISEID = 0;
	public static String MERCHANDISENAME = "";
	public static String CHANNELID = "";
	public static String VER = "";
	public static int PARSER_VER = 0;
	public static int SERVERVER = 0;
	public static String CLIENTVER = "";
	public static String WEIXINKEY = "";
	public static boolean needFullScreen = false;

	/**
	 * Session the server hands out with the dynamic key; sent with every later request.
	 */
	public static String SessionID = "";

	private static boolean sInnerNet = false;

	public static void setNetType(boolean isInnerNet) {
		sInnerNet = isInnerNet;
	}

	/**
	 * The address requests go to: INNER_HOST on the inner net, else HOST.
	 */
	public static String getServerUrl() {
		return sInnerNet ? INNER_HOST : HOST;
	}
}
