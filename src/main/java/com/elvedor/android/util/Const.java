/*
 * Shared constants for the payment client: intent action prefix, a currency ratio, package names
 * of related apps, service URLs and hotline numbers, config file names and a default amount.
 */
package com.elvedor.android.util;

import com.elvedor.android.protocol.base.PayConst;

public interface Const
{
    public static final int SORT_ID = 9999;
    /**
     * Ends with a dot so that a short action name can be appended directly.
     */
    public static final String INTENT_PRE = "com.elvedor.cn.action.";
    
    public final static int PANDA_RATIO = 100; // 熊猫币转换比例
    

    public final static int PAY91_SIM_CARD_DIGITAL_MOUNT = 11;
    public final static String APP_KEY = "YOUR_APP_KEY";
    public final static String PAY91_PACKAGE_NAME = "com.elvedor.android.app";
    public final static String ONECLCIK_PACKAGE_NAME = "com.oneclick.android.app";
    public final static String WX_PACKAGE_NAME = "com.tencent.mm.sdk";
    public final static String ALIPAY_PACKAGE_NAME = "com.alipay.android.app";
    
    public final static String RSA_PUBLIC_KEY = "B38B9F5D42DEF0BDEF067D3009B1E92475E130399C9DC7CC31F0361D6581D0245CB3AE5664D9337D9370C5CC842D9362F4F51A259DDF928080457A40E682A2BB";
    
    public static final String ONECLICK_BANKCONFIG_URL = "https://cl.tenpay.com/cgi-bin/clientv1.0/freepay_banklist.cgi";
    /**
	 * 用户服务热线电话
	 */
	public final static String VIP_SERVICE_PHONE = "000-00000001";
	
	/**
	 * 非vip用户服务热线电话
	 */
	public final static String NOVIP_SERVICE_PHONE = "000-00000002";
	
	public final static String URL_FEED_BACK = "http://192.168.255.15:8081/FeedBack";
	
	/**
	 * 点击[手机卡充值]跳转链接
	 */
	public final static String URL_RECHARGE = "http://recharge.example";
	
	/**
	 * 点击[服务协议]跳转链接
	 */
	public final static String URL_TERMS_OF_SERVICE = PayConst.HOST + "StoreMobile/Package/Result/Other/UserAgreement.shtml";
	
	/**
	 * 版本说明
	 */
	public final static String URL_VERSION_INFO = PayConst.HOST + "StoreMobile/Package/Imprint/91pay.html";
	
	/**
	 * 客户端默认配置文件名
	 */
	public final static String PAY91_CONFIG_FILENAME = "config.xml";
	
	/**
	 * 默认客户端默认配置文件名
	 */
	public final static String PAY91_DEFAULT_CONFIG_FILENAME = "defaultconfig.xml";
	
	
	/**
	 * 默认金额
	 */
	public final static String PAY91_DEFAULT_MONEY = "50.00";
	
	/**
	 * The array reference is fixed, but its elements can still be written, and every caller shares
	 * this one instance.
	 */
	public final static String[] VerifyCodePhoneNumbers = {"10600000000"};
		
}
