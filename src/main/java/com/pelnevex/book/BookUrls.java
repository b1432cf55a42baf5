/*
 * Holds the client's server addresses as static fields, each built once when the class is first
 * initialized by joining a base address, a path and fixed query parameters. Timeouts, the app key
 * and secret, the app type and the entry version are copied from the AppConfig2 singleton in the
 * same pass. Most addresses start from baseUrl, which ViewUtils.getServerUrl supplies; others
 * start from ApplicationInit.baseUrl, imageBaseUrl or serviceUrl. Static fields are evaluated in
 * textual order and many reuse earlier ones, so a field must stay below anything it reads. The
 * last groups only give second names to addresses defined above.
 */
package com.pelnevex.book;

import com.pelnevex.book.util.ViewUtils;

public final class BookUrls
{
  /**
   * Copied by value when the class initializes; later changes to AppConfig2's fields do not reach
   * these finals.
   */
  public static final long connectTimeout = AppConfig2.getInstance().connectTimeout;
  public static final long readTimeout = AppConfig2.getInstance().readTimeout;
  public static final long retryInterval = AppConfig2.getInstance().retryInterval;
  public static final String appKey = AppConfig2.getInstance().appKey;
  public static final String appSecret = AppConfig2.getInstance().appSecret;
  /**
   * Not final and set from a literal, so unlike its neighbours it does not depend on AppConfig2
   * and can be reassigned at run time.
   */
  public static int versionCode = 100112;
  /**
   * Computed from ApplicationInit.appContext as it stands when BookUrls is first touched. The
   * field is not final, but each address below copies the string at initialization, so assigning
   * baseUrl later leaves all of them on the old server.
   */
  public static String baseUrl = ViewUtils.getServerUrl(ApplicationInit.appContext);
  /**
   * Takes baseUrl's value at this point; the two are separate variables, so reassigning one later
   * changes neither the other nor any address built from them.
   */
  public static String pandaBaseUrl = baseUrl;
  /**
   * Also read once; entryVersion feeds the ver parameter of several addresses below, so those
   * embed the value from initialization time.
   */
  public static final int appType = AppConfig2.getInstance().appType;
  public static final int entryVersion = AppConfig2.getInstance().entryVersion;
  public static final String bookDetailUrl = baseUrl + "iphonenovel/BookDetail.aspx";
  public static final String commentUrl = pandaBaseUrl + "NewPanda/Common/Comment.aspx";
  /**
   * A trailing "?" lets callers append their own query string directly, for example novelEntryUrl
   * + "id=5".
   */
  public static final String novelEntryUrl = baseUrl + "iphonenovel/Entry.aspx?";
  /**
   * The GetResourceData addresses differ only in their mt and qt query values, which are sent to
   * the server exactly as written here.
   */
  public static final String resourceData1404Url = baseUrl + "Service/GetResourceData.aspx?mt=4&qt=1404";
  public static final String resourceData1401Url = baseUrl + "Service/GetResourceData.aspx?mt=2&qt=1401";
  public static final String resourceData1402Url = baseUrl + "Service/GetResourceData.aspx?mt=2&qt=1402";
  public static final String resourceData1407Url = baseUrl + "Service/GetResourceData.aspx?mt=2&qt=1407";
  public static final String resourceData1405Url = baseUrl + "Service/GetResourceData.aspx?mt=2&qt=1405";
  public static final String resourceData1406Url = baseUrl + "Service/GetResourceData.aspx?mt=2&qt=1406";
  /**
   * entryVersion is an int, so concatenation writes it in decimal: an entry version of 3 makes
   * this end in "Entry.aspx?ver=3". indexUrl and zineEntryUrl embed it the same way.
   */
  public static final String entryVersionUrl = baseUrl + "iphonenovel/Entry.aspx?ver=" + entryVersion;
  public static final String logoutUrl = baseUrl + "iphonenovel/Logout.aspx?";
  public static final String mobilePayUrl = baseUrl + "Service/MobilePay.aspx";
  public static final String indexUrl = baseUrl + "iphoneindex.aspx?mt=4&ver=" + entryVersion;
  public static final String scoreDataUrl = baseUrl + "Service/ScoreDataService.aspx?mt=4&qt=1001";
  /**
   * Holds baseUrl's value from initialization, not a live view of the field.
   */
  public static final String hostUrl = baseUrl;
  public static final String zineEntryUrl = baseUrl + "iPhoneZine/Entry.aspx?mt=4&ver=" + entryVersion;
  public static final String zineSearchUrl = baseUrl + "iPhoneZine/Search.aspx?";
  public static final String zineOrderUrl = baseUrl + "iphonezine/myzineorder.aspx?";
  public static final String scoreServiceUrl = baseUrl + "Service/ScoreDataService.aspx?";
  public static final String myScoreUrl = pandaBaseUrl + "NewPanda/Common/MyScore.aspx";
  public static final String scoreData1003Url = baseUrl + "Service/ScoreDataService.aspx?mt=4&qt=1003";
  /**
   * Already carries a full query string, so any further parameter has to start with "&".
   */
  public static final String resourceDataFeedUrl = baseUrl + "Service/GetResourceData.aspx?mt=4&qt=1001&stp=1&softname=shucheng&softver=1.6.8&ps=20";
  public static final String novelModuleUrl = baseUrl + "iphoneNovel/Entry.aspx?moduleid=5";
  /**
   * Store pages on pandaBaseUrl; each ends in "?" so the caller adds its own parameters.
   */
  public static final String pandaIndexUrl = pandaBaseUrl + "NewPanda/Index.aspx?";
  public static final String pandaNovelIndexUrl = pandaBaseUrl + "NewPanda/Novel/Index.aspx?";
  public static final String pandaCartoonIndexUrl = pandaBaseUrl + "/NewPanda/Cartoon/Index.aspx?";
  public static final String pandaZineIndexUrl = pandaBaseUrl + "/NewPanda/Zine/Index.aspx?";
  public static final String pandaBookIndexUrl = pandaBaseUrl + "/NewPanda/Book/Index.aspx?";
  public static final String pandaFavoriteUrl = pandaBaseUrl + "NewPanda/Novel/MyFavorite.aspx?";
  /**
   * Ends with "key=", and concatenation does no URL encoding, so the caller must encode the search
   * term before appending it.
   */
  public static final String pandaSearchUrl = pandaBaseUrl + "/NewPanda/Common/Search.aspx?key=";
  public static final String novelPayUrl = baseUrl + "service/NovelPay.aspx";
  public static final String pandaCommentUrl = baseUrl + "Service/PandaComment.aspx";
  /**
   * The plug-in center addresses differ only in qt and carry no other parameters.
   */
  public static final String pluginCenter1001Url = baseUrl + "Service/PandaPlugInCenter.aspx?qt=1001";
  public static final String pluginCenter1002Url = baseUrl + "Service/PandaPlugInCenter.aspx?qt=1002";
  public static final String pluginCenter1003Url = baseUrl + "Service/PandaPlugInCenter.aspx?qt=1003";
  public static final String pandaComment4001Url = baseUrl + "Service/PandaComment.aspx?qt=4001";
  /**
   * Built from ApplicationInit.baseUrl rather than this class's baseUrl, so it follows whatever
   * ApplicationInit holds when BookUrls initializes; the Api.ashx addresses further down do the
   * same.
   */
  public static final String taskApiUrl = ApplicationInit.baseUrl + "/Service/Api.ashx?act=7001&acttype=18";
  /**
   * The array reference is final but its elements are not, so any code with access can replace an
   * entry and every reader sees the change.
   */
  public static final String[] hashKeys = { "0F224B212E3A404098EBDB61CAA79804", "1B49D2C733BA49D195F21BF69B0F354F", "1C2D85268E8A4EAD8D45C7014EF62F75", "2FACACD15F224A36B140C263E62C1A31", "3C19D53124714CD3BEA580580909CC0B", "8B2EF1ACA7244D8E8FD93606808E1898", "9AEB4E5D3B36400EB0CD1A52EA5D1812", "23F9ED791394425BA316D6B35072ECA7", "34ED6DF271934286BB689DE8F94DEDB6" };
  public static final String myPageFavoritesUrl = baseUrl + "iphone/MyPageFavorites.aspx?";
  public static final String pageAttentionUrl = baseUrl + "HandlerService/PageAttentionHandler.ashx?action=addattention&mt=4";
  public static final String resourceConfig1002Url = baseUrl + "Service/GetResourceConfig.aspx?qt=1002";
  /**
   * Bookshelf service calls are built on ApplicationInit.imageBaseUrl, not baseUrl.
   */
  public static final String bookshelfUrl1001 = ApplicationInit.imageBaseUrl + "service/bookshelfservice.aspx?qt=1001";
  public static final String bookshelfUrl1002 = ApplicationInit.imageBaseUrl + "service/bookshelfservice.aspx?qt=1002";
  public static final String resourceData512Url = baseUrl + "Service/GetResourceData.aspx?qt=512&type=0";
  public static final String fontConfigPayUrl = baseUrl + "Service/NovelPay.aspx?qt=1006&cointype=fontconfig";
  /**
   * Built on ApplicationInit.serviceUrl and reused below as SPECIAL_URL_1.
   */
  public static final String rechargeIntroUrl = ApplicationInit.serviceUrl + "usercenter/WebPay/App_Recharge_Intro.aspx?";
  public static final String webPayUrl = ApplicationInit.serviceUrl + "usercenter/WebPay";
  public static final String productFeedbackUrl = pandaBaseUrl + "NewPanda/Common/ProductFeedBack.aspx";
  public static final String applyUrl = baseUrl + "IPhone/Apply.aspx?cr=0";
  /**
   * A String.format template: the two %s slots are filled in order, first the imei value and then
   * the resolution, e.g. String.format(padNovelIndexUrl, imei, "1280x800"). The three pad
   * addresses after it take the same two arguments.
   */
  public static final String padNovelIndexUrl = baseUrl + "iPadReader/Novel/Index.aspx?action=index&platform=android_pad&imei=%s&resolution=%s";
  public static final String padZineIndexUrl = baseUrl + "iPadReader/Zine/Index.aspx?action=index&platform=android_pad&imei=%s&resolution=%s";
  public static final String padBookIndexUrl = baseUrl + "iPadReader/Book/Index.aspx?action=index&platform=android_pad&imei=%s&resolution=%s";
  public static final String padCartoonIndexUrl = baseUrl + "iPadReader/Cartoon/Index.aspx?action=index&platform=android_pad&imei=%s&resolution=%s";
  public static final String resourceConfig2000Url = baseUrl + "Service/GetResourceConfig.aspx?qt=2000";
  public static final String resourceConfig2001Url = baseUrl + "Service/GetResourceConfig.aspx?qt=2001";
  public static final String resourceDataExtend1003Url = baseUrl + "Service/GetResourceDataExtend.aspx?qt=1003";
  /**
   * Same text as webPayUrl, so a string comparison cannot tell the two apart.
   */
  public static final String walletPayUrl = ApplicationInit.serviceUrl + "usercenter/WebPay";
  public static final String resourceData5014Url = baseUrl + "Service/GetResourceData.aspx?qt=5014&querychannal=1&count=50";
  public static final String resourceConfigMt2000Url = baseUrl + "Service/GetResourceConfig.aspx?mt=4&qt=2000";
  public static final String resourceData1105Url = baseUrl + "Service/GetResourceData.aspx?mt=4&qt=1105";
  public static final String shakeShare1001Url = baseUrl + "Service/ShakeShareService.aspx?qt=1001";
  public static final String shakeShare1002Url = baseUrl + "Service/ShakeShareService.aspx?qt=1002";
  public static final String shakeShare1003Url = baseUrl + "Service/ShakeShareService.aspx?qt=1003";
  public static final String shakeShare1004Url = baseUrl + "Service/ShakeShareService.aspx?qt=1004";
  public static final String shakeShare1005Url = baseUrl + "Service/ShakeShareService.aspx?qt=1005";
  public static final String shakeShare1006Url = baseUrl + "Service/ShakeShareService.aspx?qt=1006";
  /**
   * These three shake-share calls use ApplicationInit.imageBaseUrl while the rest of that family
   * uses baseUrl, so they may point at a different host.
   */
  public static final String shakeShare2001Url = ApplicationInit.imageBaseUrl + "Service/ShakeShareService.aspx?qt=2001";
  public static final String shakeShare2002Url = ApplicationInit.imageBaseUrl + "Service/ShakeShareService.aspx?qt=2002";
  public static final String shakeShare3001Url = ApplicationInit.imageBaseUrl + "Service/ShakeShareService.aspx?qt=3001";
  public static final String shakeShare1007Url = baseUrl + "Service/ShakeShareService.aspx?qt=1007";
  public static final String shakeShare1008Url = baseUrl + "Service/ShakeShareService.aspx?qt=1008";
  public static final String resourceData2001Url = baseUrl + "Service/GetResourceData.aspx?mt=4&qt=2001";
  public static final String bookshelfUrl1004 = ApplicationInit.imageBaseUrl + "service/bookshelfservice.aspx?qt=1004";
  public static final String resourceDataExtend1005Url = baseUrl + "Service/GetResourceDataExtend.aspx?qt=1005";
  public static final String pandaComment1001Url = baseUrl + "Service/PandaComment.aspx?qt=1001";
  public static final String pandaComment1002Url = baseUrl + "Service/PandaComment.aspx?qt=1002";
  public static final String pandaComment2002Url = baseUrl + "Service/PandaComment.aspx?qt=2002";
  public static final String pandaComment2003Url = baseUrl + "Service/PandaComment.aspx?qt=2003";
  public static final String pandaComment1004Url = baseUrl + "Service/PandaComment.aspx?qt=1004";
  public static final String pandaComment1003Url = baseUrl + "Service/PandaComment.aspx?qt=1003";
  public static final String pandaComment1005Url = baseUrl + "Service/PandaComment.aspx?qt=1005";
  public static final String pandaComment6002Url = baseUrl + "Service/PandaComment.aspx?qt=6002";
  public static final String pandaComment7002Url = baseUrl + "Service/PandaComment.aspx?qt=7002";
  /**
   * Detail pages end in "?" for the caller's item parameters.
   */
  public static final String novelDetailPageUrl = baseUrl + "NewPanda/Novel/Detail.aspx?";
  public static final String bookDetailPageUrl = baseUrl + "NewPanda/Book/Detail.aspx?";
  public static final String zineDetailPageUrl = baseUrl + "NewPanda/Zine/Detail.aspx?";
  public static final String cartoonDetailPageUrl = baseUrl + "NewPanda/Cartoon/Detail.aspx?";
  public static final String resourceData2002Url = baseUrl + "service/GetResourceData.aspx?qt=2002";
  public static final String resourceDataExtend1006Url = baseUrl + "Service/GetResourceDataExtend.aspx?qt=1006";
  public static final String pandaComment3001Url = baseUrl + "Service/PandaComment.aspx?qt=3001";
  public static final String pandaComment5001Url = baseUrl + "Service/PandaComment.aspx?QT=5001";
  /**
   * Account addresses are built on this copy of baseUrl's value.
   */
  public static final String accountBaseUrl = baseUrl;
  public static final String accountInfo1001Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=1001";
  public static final String accountInfo2001Url = accountBaseUrl + "/Service/AccountInfoService.aspx?qt=2001";
  public static final String accountInfo2002Url = accountBaseUrl + "/Service/AccountInfoService.aspx?qt=2002";
  public static final String accountInfo2003Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=2003";
  public static final String accountInfo2004Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=2004";
  public static final String accountInfo3001Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=3001";
  public static final String accountInfo3002Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=3002";
  public static final String accountInfo3003Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=3003";
  public static final String accountInfo3004Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=3004";
  public static final String accountInfo3005Url = accountBaseUrl + "Service/AccountInfoService.aspx?qt=3005";
  public static final String pandaComment8001Url = baseUrl + "service/PandaComment.aspx?qt=8001";
  public static final String[] adNetworks = { "admob" };
  /**
   * Api.ashx addresses choose the server operation by act, and some also by acttype or formtype;
   * all take ApplicationInit.baseUrl as read at initialization.
   */
  public static final String apiAct1015Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1015";
  public static final String resourceConfig3002Url = baseUrl + "Service/GetResourceConfig.aspx?qt=3002";
  public static final String apiAct1017Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1017";
  public static final String monthlyShopDetailUrl = baseUrl + "iphone/bulkshopmonthlydetailv5.aspx";
  public static final String thirdLoginUrl = ApplicationInit.baseUrl + "ThirdLogin.aspx";
  public static final String apiAct1019Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1019";
  public static final String apiAct1020Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1020";
  public static final String apiAct6012Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=6012";
  public static final String apiAct6013Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=6013";
  public static final String apiAct6014Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=6014";
  public static final String apiAct6015Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=6015";
  public static final String smsHelpUrl = ApplicationInit.baseUrl + "SMSHelp.aspx";
  /**
   * Prefix that payPageUrl extends and SPECIAL_URL_3 reuses.
   */
  public static final String payBaseUrl = ApplicationInit.baseUrl + "Pay/";
  /**
   * A template with one %d slot, so String.format needs an integer scheme: scheme 2 gives a URL
   * ending in "pay.aspx?scheme=2", while passing a String throws IllegalFormatConversionException.
   */
  public static final String payPageUrl = payBaseUrl + "pay.aspx?scheme=%d";
  public static final String apiAct1023Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1023";
  public static final String apiAct1024Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1024";
  public static final String apiAct1025Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1025";
  public static final String apiAct7001Type31Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=7001&acttype=31";
  public static final String apiAct7001Type33Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=7001&acttype=33";
  public static final String apiAct7001Type34Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=7001&acttype=34";
  public static final String apiAct1026Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=1026";
  /**
   * Ends with "&", so the caller's next parameter follows directly, as in "...qt=1007&id=5".
   */
  public static final String novelPayExtUrl = baseUrl + "Service/NovelPay.aspx?qt=1007&";
  public static final String apiAct4001Type2018Url = ApplicationInit.baseUrl + "Service/Api.ashx?act=4001&formtype=2018";

  /**
   * Pages that the app handles itself rather than showing them in a browser (see
   * BaseBrowserActivity.isSpecialUrl).
   */
  public static final String SPECIAL_URL_1 = rechargeIntroUrl;
  /**
   * Same text as walletPayUrl as well, since both come from the same expression.
   */
  public static final String SPECIAL_URL_2 = webPayUrl;
  public static final String SPECIAL_URL_3 = payBaseUrl;
  public static final String SPECIAL_URL_4 = smsHelpUrl;
  public static final String SPECIAL_URL_5 = monthlyShopDetailUrl;
  /**
   * The store's start pages by tab.
   */
  public static final String novelIndexUrl = pandaNovelIndexUrl;
  /**
   * Like novelIndexUrl these keep the pandaBaseUrl-built values, which match baseUrl only as it
   * stood at initialization.
   */
  public static final String bookIndexUrl = pandaBookIndexUrl;
  public static final String zineIndexUrl = pandaZineIndexUrl;
  public static final String cartoonIndexUrl = pandaCartoonIndexUrl;
  /**
   * Account actions; callers append their parameters with "&".
   */
  public static final String sendVerificationCodeUrl = apiAct7001Type33Url;
  /**
   * Second name for exactly the same string as sendVerificationCodeUrl.
   */
  public static final String URL_SEND_VERIFICATION_CODE = sendVerificationCodeUrl;
  public static final String bindPhoneNumberUrl = apiAct7001Type34Url;
  /**
   * Password changes go to AccountInfoService qt=2001, unlike the Api.ashx actions around it.
   */
  public static final String URL_EDIT_PASSWORD = accountInfo2001Url;
  /**
   * Like the aliases above, each of these holds the same string object as its source field.
   */
  public static final String userStateUrl = apiAct6012Url;
  public static final String urgeInfoUrl = apiAct1025Url;
  public static final String rewardUrl = apiAct1026Url;
  public static final String rewardInfoUrl = apiAct6014Url;
  public static final String recommendSearchUrl = apiAct6013Url;
}
