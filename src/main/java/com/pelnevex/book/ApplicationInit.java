/*
 * Sets up process-wide state at app start. onCreate fills the public static fields, such as
 * context, device key, book names, session id, channel, service addresses, version, device id and
 * resolution. It also prepares storage paths, preferences and cookie sharing, and runs InitTask,
 * built in the constructor, and an InitThread. Most statics hold defaults or null until onCreate
 * runs. buildResourceUrl composes the signed request that autoLogin fetches, so it has to run
 * first; autoLogin parses a session id from the reply and stores it.
 */
package com.pelnevex.book;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnevex.book.bookread.cmreader.WebkitCookieManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.control.ViewActionRepeatController;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.wxapi.WXApiManager;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.PreferenceHelper;
import com.pelnevex.booklib.util.crypto.CryptoHelper;
import com.pelnevex.booklib.util.crypto.SignEncoder;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdDataHelper;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.ArrayList;

public class ApplicationInit extends Application
{
    public static String versionName = null;

    public static String osVersion = null;

    /**
     * Default until onCreate replaces it with ViewUtils.getDeviceId; buildResourceUrl sends it as
     * the chl parameter.
     */
    public static String deviceId = "00000000";

    public static String resolution = null;

    public static String mobileKey = null;

    public static Context appContext;

    public static String packageName;

    public static String channel = null;

    /**
     * Like serviceUrl and baseUrl, this keeps its declared value only when ConfigManager has no
     * server config; otherwise onCreate overwrites all three.
     */
    public static String imageBaseUrl = "http://books.example/tx/";

    public static String sessionId;

    public static String serviceUrl = "http://api.example/";

    public static String baseUrl = "http://books.example/";

    private static ArrayList<BookmarkNote> favoriteList;

    private static BookmarkNote currentFavorite;

    /**
     * Parallel to chartColorNames: entry i there is the text form of colour i here, with five of
     * each.
     */
    private static int[] chartColors = {
        Color.rgb(246, 45, 43), Color.rgb(234, 224, 55), Color.rgb(43, 243, 246), Color.rgb(68, 234, 55), Color.rgb(119, 55, 234),
    };

    private static String[] chartColorNames = {
        "RGB(246,45,43)", "RGB(234,224,55)", "RGB(43,243,246)", "RGB(68,234,55)", "RGB(119,55,234)",
    };

    // icon 资源
    private static int[] iconResIds = {
        R.drawable.note_red, R.drawable.note_yellow, R.drawable.note_blue, R.drawable.note_green, R.drawable.note_purple, R.drawable.note_gray,
    };
    
    public static boolean flagM = true;
    public static boolean flagN = true;
    
    public static boolean flagO = false;

    /** True on the first start after the install; ShuCheng sets it. */
    public static boolean firstInstall = false;

    /** Set to let the next update check pass without asking. */
    public static boolean skipUpdatePrompt = false;

    /**
     * Returns the shared list itself, so changes made through it are seen by later getFavoriteList
     * calls.
     */
    public static ArrayList<BookmarkNote> getFavoriteList()
    {
        return favoriteList;
    }

    public static void setFavoriteList(ArrayList<BookmarkNote> list)
    {
        if(favoriteList != list)
        {
            favoriteList = list;
        }
    }

    /**
     * Created in the constructor and executed once in onCreate; an AsyncTask instance cannot be
     * executed twice.
     */
    private AsyncTask<String, Integer, Boolean> initTask;

    public static BookmarkNote getCurrentFavorite()
    {
        return currentFavorite;
    }

    public static void setCurrentFavorite(BookmarkNote b)
    {
        if(currentFavorite != b)
        {
            currentFavorite = b;
        }
    }

    /** The owner that notes are saved under: the signed-in user, or empty with nobody signed in. */
    public static Signator getSignator()
    {
        String id = com.pelnevex.book.zone.sessionmanage.SessionManager.getUserId();
        String name = com.pelnevex.book.zone.sessionmanage.SessionManager.getUserName();
        return new Signator(id == null ? "" : id, name == null ? "" : name);
    }

    /**
     * Immutable owner pair; its package-private constructor means only code in this package, such
     * as getSignator, builds one.
     */
    public static final class Signator
    {
        private final String ownerId;
        private final String ownerName;

        Signator(String ownerId, String ownerName)
        {
            this.ownerId = ownerId;
            this.ownerName = ownerName;
        }

        public String getOwnerId()
        {
            return ownerId;
        }

        public String getOwnerName()
        {
            return ownerName;
        }
    }

    private String productId = "1";

    private String sign = null;

    private String resourceDataUrl = null;

    public static String deviceKey = null;
    
    public ApplicationInit()
    {
        initTask = new InitTask(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        ViewActionRepeatController.getInstance().init(getApplicationContext());
        appContext = getBaseContext();
        packageName = getPackageName();

        deviceKey = PreferenceHelper.getDeviceKey();
        // 注入应用所有上架书籍的BookName
        TypedArray typedBooks = null;
        // The change-party value picks the typed array: change_party_girl for 1, change_party_boy
        // for 2, change_party_publish for 3 and change_party_default otherwise. Each element is
        // itself a string array whose item at index 1 becomes a book name, e.g. three elements
        // give a BookNames array of three.
        int change_pty = NdDataHelper.getChangeParty();
        if(change_pty == 1)
        {
            typedBooks = appContext.getResources().obtainTypedArray(R.array.change_party_girl);
        } else if(change_pty == 2)
        {
            typedBooks = appContext.getResources().obtainTypedArray(R.array.change_party_boy);
        } else if(change_pty == 3)
        {
            typedBooks = appContext.getResources().obtainTypedArray(R.array.change_party_publish);
        } else
        {
            typedBooks = appContext.getResources().obtainTypedArray(R.array.change_party_default);
        }
        if(typedBooks != null)
        {
            ArrayList<String> bookNameList = new ArrayList<String>();
            String product;
            for(int i = 0; i < typedBooks.length(); i++)
            {
                product = appContext.getResources().getStringArray(typedBooks.getResourceId(i, 0))[1];
                if(product != null)
                    bookNameList.add(product);
            }
            // Recycled only after all resource ids are read, since a TypedArray must not be used
            // after recycle.
            typedBooks.recycle();
            NdDataHelper.BookNames = new String[bookNameList.size()];
            for(int i = 0; i < bookNameList.size(); i++)
            {
                NdDataHelper.BookNames[i] = bookNameList.get(i);
            }
        }

        // 以上为初始化书籍名

        initTask.execute();

        StoragePaths.setPackageName(packageName);

        // 初始化存储路径
        StoragePaths.setRoot(AppConfig.getInstance().getStorageRoot());
        StoragePaths.init();

        ToastUtil.init();
        ResourceCleaner.init();

        PreferenceHelper.init(appContext);
        // A session id already held in memory is kept; only a null or empty one is reloaded
        // through ViewUtils.
        if(sessionId == null || sessionId.equals(""))
            sessionId = ViewUtils.getSessionId(appContext);

        /* 渠道和接口地址 开始 */
        if(ConfigManager.getInstance().hasServerConfig())
        {
            // With server config, the channel and all three addresses come from ConfigManager;
            // without it, only the channel is looked up and the addresses keep their declared
            // values.
            channel = ConfigManager.getInstance().getChannel();
            baseUrl = ConfigManager.getInstance().getBaseUrl();
            imageBaseUrl = ConfigManager.getInstance().getImageBaseUrl();
            serviceUrl = ConfigManager.getInstance().getServiceUrl();
        } else
        {
            Logger.flush();

            ApplicationInit.channel = ViewUtils.getChannel(appContext);
        }
        /* 渠道和接口地址  结束 */

        try
        {
            // On failure versionName stays null, and buildResourceUrl then sends ver=null.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        CryptoHelper.init();
        // osVersion is BookUrls.entryVersion as text, not the Android release.
        osVersion = Integer.toString(BookUrls.entryVersion);
        deviceId = ViewUtils.getDeviceId(getBaseContext());
        int[] screenSize = ViewUtils.getScreenSize();
        // The two values from ViewUtils are joined by x, e.g. {720, 1280} gives 720x1280.
        resolution = Integer.valueOf(screenSize[0]) + "x" + screenSize[1];

        // 让网络请求与WebView共用Cookie
        CookieSyncManager.createInstance(appContext);
        CookieManager cookie = CookieManager.getInstance();
        cookie.setAcceptCookie(true);
        // The default CookieHandler is process-wide, so every HttpURLConnection in the app uses
        // WebkitCookieManager and its accept-all policy.
        CookieHandler.setDefault(new WebkitCookieManager(CookiePolicy.ACCEPT_ALL));

        new InitThread(this).start();

    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public final void autoLogin()
    {
        // Auto login runs only while the stored loadingtimes count is below 2, so only counts 0
        // and 1 pass.
        SharedPreferences p = getBaseContext().getSharedPreferences("pandareader_init", MODE_PRIVATE);
        int loadingtimes = p.getInt("loadingtimes", 0);
        if(loadingtimes < 2)
        {
            Logger.info("Auto Login url： + " + resourceDataUrl);
            // resourceDataUrl is null until buildResourceUrl has run, so that call must come
            // first.
            String result = NetworkState.getAccess(HttpMethod.get).fetch(resourceDataUrl, -1);

            // The session is the text between <sessionid> and </sessionid>, where 11 is the
            // opening tag's length, e.g. "<sessionid>ab</sessionid>" yields ab; no reply or no
            // opening tag gives null.
            int start = result == null ? -1 : result.indexOf("<sessionid>");
            String session;
            if(start < 0)
            {
                session = null;
            } else
            {
                String rest = result.substring(start + 11);
                session = rest.substring(0, rest.indexOf("</sessionid>"));
            }
            // Stored even when null, replacing the previously saved session.
            sessionId = session;
            // 保存或修改用户Session
            ViewUtils.saveSessionId(sessionId, appContext);
            Logger.info("Auto Login session received: " + (sessionId != null));
            // The next count is handed to PreferenceHelper.saveLoadingTimes only for a non-empty
            // session, so failed attempts do not advance it.
            if(sessionId != null && !sessionId.equals(""))
            {
                PreferenceHelper.saveLoadingTimes(getBaseContext(), loadingtimes + 1);
            }
        }
    }

    public final void buildResourceUrl()
    {
        // Needs appContext, versionName, deviceId, osVersion and resolution from onCreate; any
        // that is still null appears as null in the query.
        mobileKey = DeviceUtils.getMobileKey(appContext);
        // The sign parameter is SignEncoder's encoding of the mobile key followed by a fixed
        // suffix.
        sign = new SignEncoder().encode(mobileKey + "YOUR_SIGN_SALT");

        String clientapp = "";
        // clientapp=weixin is added only when WXApiManager reports the WeChat app ready.
        if(WXApiManager.getInstance().isWxAppReady())
        {
            clientapp = "&clientapp=weixin";
        }

        resourceDataUrl = BookUrls.baseUrl + "Service/GetResourceData.aspx?mt=4&qt=601" + clientapp + "&pid=" + productId + "&ver=" + versionName + "&chl=" + deviceId + "&sysver=" + osVersion
                + "&mobilekey=" + mobileKey + "&sign=" + sign + "&resolution=" + resolution;
    }

    /**
     * Each of these getters returns the shared array, so writing into it changes it for all
     * callers.
     */
    public static int[] getChartColors()
    {
        return chartColors;
    }

    public static int[] getIconResIds()
    {
        return iconResIds;
    }

    public static String[] getChartColorNames()
    {
        return chartColorNames;
    }

    /**
     * Decodes with default options; any failure, including appContext still being null before
     * onCreate, is logged and gives null.
     */
    public static Bitmap loadBitmap(int resDrawable)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options opt;
        try
        {
            opt = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeResource(appContext.getResources(), resDrawable, opt);
        } catch(Exception e)
        {
            Logger.error(e);
        }
        return bitmap;
    }
}
